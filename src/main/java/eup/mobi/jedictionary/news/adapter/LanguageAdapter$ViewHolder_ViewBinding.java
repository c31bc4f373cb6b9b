/*
 * Binds the radio button, label and divider of one language row to its ViewHolder's fields and
 * nulls them again on unbind. Calling unbind a second time throws IllegalStateException, since
 * target is already null.
 */
package eup.mobi.jedictionary.news.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LanguageAdapter.ViewHolder target;

    @UiThread
    public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view's type differs; border stays a
        // plain View, so no type check applies to it.
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", AppCompatRadioButton.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioButton = null;
        target.textView = null;
        target.border = null;
    }
}
