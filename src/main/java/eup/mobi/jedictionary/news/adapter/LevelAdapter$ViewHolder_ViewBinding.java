/*
 * Binds a LevelAdapter.ViewHolder's radio button, text view and border from its item view by id,
 * and reads the hide string from that view's resources. unbind is the reverse step: it nulls the
 * three view fields and can be called only once per binding.
 */
package eup.mobi.jedictionary.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class LevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LevelAdapter.ViewHolder target;

  @UiThread
  public LevelAdapter$ViewHolder_ViewBinding(LevelAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", AppCompatRadioButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    Context context = source.getContext();
    Resources res = context.getResources();
    target.hide = res.getString(R.string.hide);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelAdapter.ViewHolder target = this.target;
    // target was nulled by the first call, so a second unbind fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.textView = null;
    target.border = null;
  }
}
