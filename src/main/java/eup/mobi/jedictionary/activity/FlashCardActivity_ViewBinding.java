/*
 * Binds FlashCardActivity's annotated view fields and its empty-message string from a root view,
 * and clears the view fields again on unbind.
 */
package eup.mobi.jedictionary.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;

public class FlashCardActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private FlashCardActivity target;

  @UiThread
  public FlashCardActivity_ViewBinding(FlashCardActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashCardActivity_ViewBinding(FlashCardActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes the binding fail,
    // with the quoted field name in the error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_flip, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
    target.placeHolderIb = Utils.findRequiredViewAsType(source, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    // The string resource is read through the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.empty = res.getString(R.string.my_word_empty);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashCardActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the empty-message string stays on the activity.
    target.titleTv = null;
    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.placeHolder = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
    target.placeHolderIv = null;
    target.placeHolderIb = null;
    target.containerAdView = null;
  }
}
