/*
 * Wires the five view fields of a VocabAdapter row holder to views found by id in the inflated
 * row, and sets them back to null on unbind. The constructor must run before unbind. Unbind can
 * succeed only once, because a second call finds the target already cleared and throws.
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

public class VocabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VocabAdapter.ViewHolder target;

  @UiThread
  public VocabAdapter$ViewHolder_ViewBinding(VocabAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is absent from the row layout, so layout
    // mismatches surface here rather than later.
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'wordTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.tv_mean, "field 'meanTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'detailTv'", TextView.class);
    target.speakBtn = Utils.findRequiredViewAsType(source, R.id.btn_speaker, "field 'speakBtn'", ImageButton.class);
    target.levelTv = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'levelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields is what makes a repeated unbind hit the check
    // above.
    this.target = null;

    target.wordTv = null;
    target.meanTv = null;
    target.detailTv = null;
    target.speakBtn = null;
    target.levelTv = null;
  }
}
