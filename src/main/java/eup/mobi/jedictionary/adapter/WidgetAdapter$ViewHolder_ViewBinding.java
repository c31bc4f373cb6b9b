/*
 * Assigns the radio button, label and divider fields of a WidgetAdapter row holder from the
 * inflated row by id, and nulls them on unbind. The divider is looked up without a type because
 * the holder keeps it as a plain View.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class WidgetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WidgetAdapter.ViewHolder target;

  @UiThread
  public WidgetAdapter$ViewHolder_ViewBinding(WidgetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", AppCompatRadioButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.textView = null;
    target.border = null;
  }
}
