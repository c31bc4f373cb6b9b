/*
 * Looks up each view the JLPT level screen needs in a root view, casts it to its expected type and
 * stores it on the activity, wires clicks on the place-holder image button to the activity's
 * onClick, and reads the no-connection string from resources. The one-argument constructor uses
 * the window's decor view as that root. unbind undoes this by clearing the activity's view fields
 * and the button's listener, and it works only once per binding.
 */
package eup.mobi.jedictionary.jlpt_prepare.activity;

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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTLevelActivity_ViewBinding implements Unbinder {
  private JLPTLevelActivity target;

  /**
   * Holds the button that got the click listener, so unbind can detach the listener from that same
   * view.
   */
  private View view7f0901c6;

  @UiThread
  public JLPTLevelActivity_ViewBinding(JLPTLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JLPTLevelActivity_ViewBinding(final JLPTLevelActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
    // Required lookups throw instead of returning null when the id is missing from the layout, so
    // a layout without this button fails here rather than later.
    view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
    target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
    view7f0901c6 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.noConnection = res.getString(R.string.no_connection);
  }

  @Override
  @CallSuper
  public void unbind() {
    JLPTLevelActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolBar = null;
    target.toolBarTitle = null;
    target.recyclerView = null;
    target.placeHolder = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
    target.placeHolderIv = null;
    target.placeHolderIb = null;
    target.swipeContainer = null;
    target.containerAdView = null;

    // Removing the listener also drops the anonymous listener's reference to the activity.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
  }
}
