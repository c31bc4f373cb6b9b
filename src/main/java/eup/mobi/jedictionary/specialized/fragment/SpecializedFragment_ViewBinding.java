/*
 * Finds the fragment's RecyclerView by id in the inflated root and stores it in the fragment's
 * field. unbind clears that field so the fragment holds no view after its view is gone.
 */
package eup.mobi.jedictionary.specialized.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

/**
 * Binds SpecializedFragment's views from the given root view; unbind() undoes it once.
 */
public class SpecializedFragment_ViewBinding implements Unbinder {
  private SpecializedFragment target;

  @UiThread
  public SpecializedFragment_ViewBinding(SpecializedFragment target, View source) {
    this.target = target;

    // Fails at bind time when no view with this id exists.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecializedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.recyclerView = null;
  }
}
