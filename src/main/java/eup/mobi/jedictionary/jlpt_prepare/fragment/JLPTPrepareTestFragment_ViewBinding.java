/*
 * Fills JLPTPrepareTestFragment's three TextView fields and its button from the root view. Button
 * clicks are routed to onButtonPressed through a DebouncingOnClickListener, which drops clicks
 * that follow each other too quickly. unbind clears those fields and the click listener, and it
 * may be called only once.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTPrepareTestFragment_ViewBinding implements Unbinder {
  private JLPTPrepareTestFragment target;

  private View btnStartView;

  @UiThread
  public JLPTPrepareTestFragment_ViewBinding(final JLPTPrepareTestFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    View view;
    // The raw view is also kept in btnStartView so that unbind can remove the listener after the
    // target's button field has been cleared.
    target.btnStart = Utils.castView(view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onButtonPressed'"), R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JLPTPrepareTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvPoint = null;
    target.btnStart = null;

    // Removing the listener drops the button's hold on the anonymous listener, which references
    // the fragment.
    btnStartView.setOnClickListener(null);
    btnStartView = null;

  }
}
