/*
 * Binds the front-card word, page and remember views into the fragment. Taps on the remember and
 * speak buttons go to its onClick together with the tapped view. unbind clears the fields and
 * detaches both listeners, and throws if it is called twice.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class CardFlipFrontFragment_ViewBinding implements Unbinder {
  private CardFlipFrontFragment target;

  private View view7f0901df;

  private View view7f09022f;

  @UiThread
  public CardFlipFrontFragment_ViewBinding(final CardFlipFrontFragment target, View source) {
    this.target = target;

    View view;
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
    target.pageTv = Utils.findRequiredViewAsType(source, R.id.page_tv, "field 'pageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remember_btn, "field 'rememberIb' and method 'onClick'");
    target.rememberIb = Utils.castView(view, R.id.remember_btn, "field 'rememberIb'", ImageButton.class);
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The speak button has no field on the fragment. This holder is its only reference and lets
    // unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.speak_btn, "method 'onClick'");
    view7f09022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFlipFrontFragment target = this.target;
    // The target is nulled before cleanup, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordTv = null;
    target.pageTv = null;
    target.rememberIb = null;

    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f09022f.setOnClickListener(null);
    view7f09022f = null;
  }
}
