/*
 * Binds the four text views of a WordRelativeViewHolder from its item view and nulls them on
 * unbind. The highlight color and rounded backgrounds that holder also carries are set by its own
 * constructor and are not touched here.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class WordAdapter$WordRelativeViewHolder_ViewBinding implements Unbinder {
  private WordAdapter.WordRelativeViewHolder target;

  @UiThread
  public WordAdapter$WordRelativeViewHolder_ViewBinding(WordAdapter.WordRelativeViewHolder target,
      View source) {
    this.target = target;

    target.wordTextView = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTextView'", TextView.class);
    target.phoneticTextView = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTextView'", TextView.class);
    target.meanTextView = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTextView'", TextView.class);
    target.relativeWordTextView = Utils.findRequiredViewAsType(source, R.id.text_relative_word, "field 'relativeWordTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WordAdapter.WordRelativeViewHolder target = this.target;
    // A repeated unbind throws here, since the reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordTextView = null;
    target.phoneticTextView = null;
    target.meanTextView = null;
    target.relativeWordTextView = null;
  }
}
