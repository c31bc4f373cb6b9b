/*
 * Binds GrammarFragment's list and placeholder views from its inflated layout; any missing
 * required id makes the lookup throw. No click handlers are attached, so unbind only nulls these
 * fields once the view is gone.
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

public class GrammarFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value makes a second unbind throw.
   */
  private GrammarFragment target;

  @UiThread
  public GrammarFragment_ViewBinding(GrammarFragment target, View source) {
    this.target = target;

    // Each view is found and cast in one step, and a view of another type makes the lookup throw
    // with the quoted field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImg = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImg'", ImageView.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarFragment target = this.target;
    // Guards against a second unbind, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views after its view is destroyed.
    target.recyclerView = null;
    target.placeHolder = null;
    target.placeHolderImg = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
  }
}
