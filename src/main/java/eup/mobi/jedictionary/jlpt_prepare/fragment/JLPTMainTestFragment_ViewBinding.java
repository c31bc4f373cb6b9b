/*
 * Sets the fragment's pager and tab fields from the inflated view, and clears them again on
 * unbind.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;

public class JLPTMainTestFragment_ViewBinding implements Unbinder {
  private JLPTMainTestFragment target;

  @UiThread
  public JLPTMainTestFragment_ViewBinding(JLPTMainTestFragment target, View source) {
    this.target = target;

    // Fails at once if the view is missing or has the wrong type, naming the field in the error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JLPTMainTestFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
