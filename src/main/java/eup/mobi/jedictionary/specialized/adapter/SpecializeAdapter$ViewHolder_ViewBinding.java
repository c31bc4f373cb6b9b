/*
 * Connects a SpecializeAdapter.ViewHolder to its row layout: the constructor finds the image view
 * and the text view in the inflated row by id, checks their types and stores them in the holder,
 * and unbind() later clears those fields so the holder stops referencing the views.
 */
package eup.mobi.jedictionary.specialized.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SpecializeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpecializeAdapter.ViewHolder target;

  @UiThread
  public SpecializeAdapter$ViewHolder_ViewBinding(SpecializeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecializeAdapter.ViewHolder target = this.target;
    // A second unbind() fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.contentTv = null;
  }
}
