/*
 * Connects WordFragment's five view fields to the views in an inflated layout and clears them
 * again on unbind.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  @UiThread
  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;

    // Each view is looked up by id and cast; ButterKnife fails with an error naming the field if
    // an id is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImg = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImg'", ImageView.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, which onGetListWordSuccess checks before using the
    // views.
    target.recyclerView = null;
    target.placeHolder = null;
    target.placeHolderImg = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
  }
}
