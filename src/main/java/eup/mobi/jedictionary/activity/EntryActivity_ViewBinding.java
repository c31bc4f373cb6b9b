/*
 * Binds EntryActivity's eight view fields and its my_word_empty string to views and resources
 * under a root view. Clicks on place_holder_ib and fab both go to the activity's onClick through
 * debouncing listeners. unbind clears the fields and detaches both listeners.
 */
package eup.mobi.jedictionary.activity;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class EntryActivity_ViewBinding implements Unbinder {
  private EntryActivity target;

  /**
   * These keep the clicked views so unbind can remove their listeners.
   */
  private View view7f0901c6;

  private View view7f0900ee;

  @UiThread
  public EntryActivity_ViewBinding(EntryActivity target) {
    // Takes the decor view as root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryActivity_ViewBinding(final EntryActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
    // place_holder_ib is found once as a plain View and then cast, so the same view gets both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
    target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
    view7f0901c6 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    // The fab gets only a click listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // The string is resolved through the root view's context and stored in target.empty.
    Context context = source.getContext();
    target.empty = context.getResources().getString(R.string.my_word_empty);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryActivity target = this.target;
    // Like the other binding, this works once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.placeHolder = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
    target.placeHolderIv = null;
    target.placeHolderIb = null;
    target.containerAdView = null;

    // Listeners are detached so the views no longer call into the cleared activity.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
  }
}
