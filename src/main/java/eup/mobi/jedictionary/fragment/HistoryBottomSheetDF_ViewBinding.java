/*
 * Binds HistoryBottomSheetDF in the ButterKnife way: the constructor looks up each required view
 * by id and assigns it to the fragment's fields. It routes clicks on both buttons to the
 * fragment's onClick and reads the localized strings from the root view's resources. unbind
 * reverses this by clearing the view fields and detaching the click listeners. It may run only
 * once per binding.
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

public class HistoryBottomSheetDF_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the second call relies on this to throw.
   */
  private HistoryBottomSheetDF target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View editBtnView;
  private View closeBtnView;

  @UiThread
  public HistoryBottomSheetDF_ViewBinding(HistoryBottomSheetDF target, View source) {
    this.target = target;

    // If the id is missing from the inflated layout, ButterKnife throws and uses the quoted field
    // description in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", AppCompatButton.class);
    editBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after a previous one. Both
    // buttons call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", AppCompatButton.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);

    // Strings are read once, at bind time, from the root view's context.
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
    HistoryBottomSheetDF target = this.target;
    // A second unbind fails here instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are left in place; only view references are cleared.
    target.recyclerView = null;
    target.editBtn = null;
    target.closeBtn = null;
    target.placeHolder = null;
    target.placeHolderTv = null;

    // Removing the listeners stops the views from keeping their references to the fragment.
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
