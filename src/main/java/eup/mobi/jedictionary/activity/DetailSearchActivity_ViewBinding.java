/*
 * Binds DetailSearchActivity's six view fields to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package eup.mobi.jedictionary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;

public class DetailSearchActivity_ViewBinding implements Unbinder {
  private DetailSearchActivity target;

  @UiThread
  public DetailSearchActivity_ViewBinding(DetailSearchActivity target) {
    // Uses the window's decor view as the root, so it only finds views after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailSearchActivity_ViewBinding(DetailSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolbarTitle'", TextView.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSearchActivity target = this.target;
    // Unbinding works once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.layoutContent = null;
    target.toolbarTitle = null;
    target.containerAdView = null;
  }
}
