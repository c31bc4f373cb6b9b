/*
 * Fills a WordExampleAdapter row holder's furigana view, meaning text and divider from the
 * inflated row by id, and clears them on unbind. A missing id or a wrong view type stops binding
 * at construction. Unbind may be called once, as the cleared target makes a second call throw.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

public class WordExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordExampleAdapter.ViewHolder target;

  @UiThread
  public WordExampleAdapter$ViewHolder_ViewBinding(WordExampleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.furiganaView = Utils.findRequiredViewAsType(source, R.id.furigana_view, "field 'furiganaView'", FuriganaView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    // The divider is looked up untyped because the holder keeps it as a plain View.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WordExampleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.furiganaView = null;
    target.meanTv = null;
    target.border = null;
  }
}
