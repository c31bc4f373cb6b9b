/*
 * Binds BottomSheetDialogHistory's views and string resources into its package-visible fields,
 * routes clicks on the edit and close buttons to its onClick, and undoes the view bindings in
 * unbind. Missing or wrongly typed views make binding throw, with the quoted field description in
 * the message.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class BottomSheetDialogHistory_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared.
   */
  private BottomSheetDialogHistory target;

  /**
   * Kept so unbind can detach the edit button's click listener.
   */
  private View view7f0900d8;

  private View view7f0900a2;

  @UiThread
  public BottomSheetDialogHistory_ViewBinding(BottomSheetDialogHistory target) {
    // Searches the dialog window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomSheetDialogHistory_ViewBinding(final BottomSheetDialogHistory target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", AppCompatButton.class);
    view7f0900d8 = view;
    // The debouncing listener ignores rapid repeat clicks; both buttons share onClick, which
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", AppCompatButton.class);
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);

    // Strings are read once here from the view's resources, so later configuration changes do not
    // update them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.done = res.getString(R.string.done);
    target.deleteAll = res.getString(R.string.delete_all);
    target.close = res.getString(R.string.close);
    target.edit = res.getString(R.string.edit);
    target.deletedItem = res.getString(R.string.history_deleted_item);
    target.deletedItemFailed = res.getString(R.string.history_deleted_item_failed);
    target.deleteAllDone = res.getString(R.string.delete_all_done);
    target.emptyHistory = res.getString(R.string.empty_history);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetDialogHistory target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views and listeners are cleared; the string fields keep their values.
    target.recyclerView = null;
    target.editBtn = null;
    target.closeBtn = null;
    target.placeHolder = null;
    target.placeHolderTv = null;

    // Removing the listeners drops the views' references back to the dialog.
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
  }
}
