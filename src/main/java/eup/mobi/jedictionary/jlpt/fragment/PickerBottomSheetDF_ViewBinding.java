/*
 * Binds the picker fragment's views and its close button. The constructor finds each required view
 * by id, stores it in the target's package-private fields, and routes close-button clicks to
 * target.onClick. unbind reverses this and releases the listener.
 */
package eup.mobi.jedictionary.jlpt.fragment;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class PickerBottomSheetDF_ViewBinding implements Unbinder {
  private PickerBottomSheetDF target;

  private View closeBtnView;

  @UiThread
  public PickerBottomSheetDF_ViewBinding(final PickerBottomSheetDF target, View source) {
    this.target = target;

    View view;
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", NumberPicker.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerBottomSheetDF target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.titleTv = null;
    target.progressBar = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
