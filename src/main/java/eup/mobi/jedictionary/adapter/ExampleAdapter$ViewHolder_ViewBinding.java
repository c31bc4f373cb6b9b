/*
 * Binds an example row's four views to its holder fields by id. unbind then clears those fields
 * and the stored holder.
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
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

public class ExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExampleAdapter.ViewHolder target;

  @UiThread
  public ExampleAdapter$ViewHolder_ViewBinding(ExampleAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.exampleFuriganaView = Utils.findRequiredViewAsType(source, R.id.example_fv, "field 'exampleFuriganaView'", FuriganaView.class);
    target.exampleMeanTV = Utils.findRequiredViewAsType(source, R.id.example_mean, "field 'exampleMeanTV'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageButton.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleAdapter.ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call throws because the target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exampleFuriganaView = null;
    target.exampleMeanTV = null;
    target.rightBtn = null;
    target.border = null;
  }
}
