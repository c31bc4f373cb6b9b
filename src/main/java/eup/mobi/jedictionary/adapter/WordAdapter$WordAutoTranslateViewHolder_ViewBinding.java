/*
 * Binds the six views of a WordAutoTranslateViewHolder, three text views and three image buttons,
 * from its item view, and releases them in unbind. It follows the same steps as the other holder
 * bindings: a typed lookup by id in the constructor, then one unbind call that clears its own
 * reference before nulling each field.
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

public class WordAdapter$WordAutoTranslateViewHolder_ViewBinding implements Unbinder {
  private WordAdapter.WordAutoTranslateViewHolder target;

  @UiThread
  public WordAdapter$WordAutoTranslateViewHolder_ViewBinding(
      WordAdapter.WordAutoTranslateViewHolder target, View source) {
    this.target = target;

    // The ids speak_btn, add_btn and image_btn also appear in the matches layout; each lookup
    // searches only inside this holder's own source view.
    target.wordTextView = Utils.findRequiredViewAsType(source, R.id.text_word_auto_translate, "field 'wordTextView'", TextView.class);
    target.romajiTextView = Utils.findRequiredViewAsType(source, R.id.text_romanji_auto_translate, "field 'romajiTextView'", TextView.class);
    target.meanTextView = Utils.findRequiredViewAsType(source, R.id.text_mean_auto_translate, "field 'meanTextView'", TextView.class);
    target.speakBtn = Utils.findRequiredViewAsType(source, R.id.speak_btn, "field 'speakBtn'", ImageButton.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", ImageButton.class);
    target.imgBtn = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imgBtn'", ImageButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WordAdapter.WordAutoTranslateViewHolder target = this.target;
    // A second unbind throws here, because the reference was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordTextView = null;
    target.romajiTextView = null;
    target.meanTextView = null;
    target.speakBtn = null;
    target.addBtn = null;
    target.imgBtn = null;
  }
}
