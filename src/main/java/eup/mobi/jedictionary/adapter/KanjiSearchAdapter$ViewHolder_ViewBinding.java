/*
 * Connects kanjiTv to the kanji_tv view in a KanjiSearchAdapter.ViewHolder. It also resolves
 * white, gray text and primary colours from the row's context into the holder. unbind clears only
 * the view field, because the colours are plain ints.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class KanjiSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KanjiSearchAdapter.ViewHolder target;

  @UiThread
  public KanjiSearchAdapter$ViewHolder_ViewBinding(KanjiSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.kanjiTv = Utils.findRequiredViewAsType(source, R.id.kanji_tv, "field 'kanjiTv'", TextView.class);
    Context context = source.getContext();
    // The colours are resolved once, when the holder is created, so binds do not look them up
    // again.
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanjiSearchAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kanjiTv = null;
  }
}
