/*
 * Looks up the back-card views inside the given root view, assigns them to the fragment's fields,
 * wires their click handlers, and undoes all of it in unbind. The constructor must run after the
 * fragment's layout is inflated, because each required lookup fails when its id is absent. unbind
 * may run only once, since it nulls the target and throws on a second call. The four view fields
 * keep the clickable views so their listeners can still be detached after the fragment's own
 * references are cleared.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class CardFlipBackFragment_ViewBinding implements Unbinder {
  private CardFlipBackFragment target;

  private View view7f0902fa;

  private View view7f090181;

  private View view7f0901df;

  private View view7f0901ef;

  @UiThread
  public CardFlipBackFragment_ViewBinding(final CardFlipBackFragment target, View source) {
    this.target = target;

    View view;
    // The word text is also a click target. Its listener forwards to the no-argument onClick, so
    // the fragment cannot tell which of the word, meaning or list views was tapped.
    view = Utils.findRequiredView(source, R.id.word_tv, "field 'wordTv' and method 'onClick'");
    target.wordTv = Utils.castView(view, R.id.word_tv, "field 'wordTv'", TextView.class);
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.phoneticTv = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mean_tv, "field 'meanTv' and method 'onClick'");
    target.meanTv = Utils.castView(view, R.id.mean_tv, "field 'meanTv'", TextView.class);
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.pageTv = Utils.findRequiredViewAsType(source, R.id.page_tv, "field 'pageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remember_btn, "field 'rememberIb' and method 'onClick'");
    target.rememberIb = Utils.castView(view, R.id.remember_btn, "field 'rememberIb'", ImageButton.class);
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the remember button passes the clicked view through, so the fragment can branch on
        // its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv, "field 'recyclerView' and method 'onClick'");
    target.recyclerView = Utils.castView(view, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The colour is resolved from the layout's context once, at bind time, and unbind does not
    // reset it.
    target.colorKindMatches = ContextCompat.getColor(source.getContext(), R.color.colorKindMatches);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFlipBackFragment target = this.target;
    // The target is cleared before any cleanup, so a second unbind fails at once instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordTv = null;
    target.phoneticTv = null;
    target.meanTv = null;
    target.pageTv = null;
    target.rememberIb = null;
    target.recyclerView = null;

    // Listeners are detached through the held views rather than the fragment fields, because those
    // fields were already nulled above.
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
  }
}
