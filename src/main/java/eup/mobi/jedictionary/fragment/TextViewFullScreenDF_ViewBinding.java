/*
 * Binds the content TextView of TextViewFullScreenDF and routes clicks on the close button to its
 * onClick. unbind clears that field and removes the listener, and throws if called a second time.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class TextViewFullScreenDF_ViewBinding implements Unbinder {
  private TextViewFullScreenDF target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View btnCloseView;

  @UiThread
  public TextViewFullScreenDF_ViewBinding(final TextViewFullScreenDF target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    // The debouncing base class drops a rapid repeat click, so a double tap does not start the
    // close animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextViewFullScreenDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
