/*
 * Wires the views of a sentence-analysis row to the fields of SentenceAnalyticAdapter.ViewHolder.
 * The constructor looks up five views in the row by id and assigns them to the holder, and unbind
 * sets them back to null. The holder is kept in target between the two calls, and unbind may run
 * only once.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SentenceAnalyticAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SentenceAnalyticAdapter.ViewHolder target;

  @UiThread
  public SentenceAnalyticAdapter$ViewHolder_ViewBinding(SentenceAnalyticAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the field name if the id is absent or the view
    // has another type, so the row layout must contain all five ids with these view types.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", ImageButton.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
    target.phoneticTv = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceAnalyticAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above instead of
    // touching the holder again.
    this.target = null;

    target.rightBtn = null;
    target.wordTv = null;
    target.phoneticTv = null;
    target.meanTv = null;
    target.border = null;
  }
}
