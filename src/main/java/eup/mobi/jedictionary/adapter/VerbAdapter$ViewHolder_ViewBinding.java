/*
 * Assigns the name and word TextViews of a VerbAdapter.ViewHolder from its row by id, and unbind
 * sets them back to null. A second unbind throws, because target is cleared first.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class VerbAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerbAdapter.ViewHolder target;

  @UiThread
  public VerbAdapter$ViewHolder_ViewBinding(VerbAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the row as TextViews, or the lookup throws an exception that quotes
    // the field name.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerbAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.wordTv = null;
  }
}
