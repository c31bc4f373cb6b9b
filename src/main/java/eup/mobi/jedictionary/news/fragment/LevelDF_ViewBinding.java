/*
 * Binds LevelDF's views the same way. The constructor writes the RecyclerView into the target, and
 * unbind nulls that field and forgets the target.
 */
package eup.mobi.jedictionary.news.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

/**
 * Binds LevelDF's views from the given root view; unbind() undoes it once.
 */
public class LevelDF_ViewBinding implements Unbinder {
  private LevelDF target;

  @UiThread
  public LevelDF_ViewBinding(LevelDF target, View source) {
    this.target = target;

    // Fails with an exception naming recyclerView when rv is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelDF target = this.target;
    // A repeated unbind throws here, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
