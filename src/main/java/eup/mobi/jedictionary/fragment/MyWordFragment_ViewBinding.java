/*
 * Connects MyWordFragment's annotated fields and click handler to the inflated layout, and undoes
 * that on unbind. The constructor looks up each required view by id, casts it to the field's type,
 * and assigns it onto the fragment. It attaches a debouncing click listener to the placeholder
 * button and to the floating button, and both call the fragment's onClick. It also loads the
 * empty-state string from resources. unbind nulls the fields and detaches the listeners, and it
 * can run only once.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class MyWordFragment_ViewBinding implements Unbinder {
  private MyWordFragment target;

  /**
   * Kept so that unbind can remove the listeners from these two views.
   */
  private View placeHolderIbView;
  private View fabView;

  @UiThread
  public MyWordFragment_ViewBinding(final MyWordFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
    // The placeholder button is looked up once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
    target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
    placeHolderIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The floating button gets only a click listener; no field on the fragment holds it.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    Context context = source.getContext();
    // Read through the source view's Context, so no Activity reference is needed here.
    target.empty = context.getResources().getString(R.string.my_word_empty);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWordFragment target = this.target;
    // Clearing target to null marks the binding as released, so a second unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.placeHolder = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
    target.placeHolderIv = null;
    target.placeHolderIb = null;

    placeHolderIbView.setOnClickListener(null);
    placeHolderIbView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
