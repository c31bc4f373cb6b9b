/*
 * Connects HandwrittenOfflineBSDF's annotated fields and its onClick method to the views of an
 * inflated layout. The constructor finds the offline canvas and the list by id, with a type check,
 * and attaches a debouncing listener to each of the five buttons that passes the clicked view to
 * target.onClick. The buttons are stored in fields so that unbind can remove their listeners
 * later. unbind clears the fragment's view fields and the stored buttons, and throws if it is
 * called again.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.handwrite.HandwriteOfflineCanvasView;

public class HandwrittenOfflineBSDF_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private HandwrittenOfflineBSDF target;

  private View view2131296781;

  private View view2131296579;

  private View view2131296337;

  private View view2131296972;

  private View view2131296415;

  @UiThread
  public HandwrittenOfflineBSDF_ViewBinding(final HandwrittenOfflineBSDF target, View source) {
    this.target = target;

    View view;
    // Fails when the view is missing or is not a HandwriteOfflineCanvasView. The quoted text names
    // the field in that error.
    target.writeCanvasView = Utils.findRequiredViewAsType(source, R.id.write_cv, "field 'writeCanvasView'", HandwriteOfflineCanvasView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_paint_btn, "method 'onClick'");
    view2131296781 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks. Every button goes to the same
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_ib, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backspace_ib, "method 'onClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.undo_btn, "method 'onClick'");
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClick'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HandwrittenOfflineBSDF target = this.target;
    // A repeated unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of the released layout.
    target.writeCanvasView = null;
    target.recyclerView = null;

    // Each stored button loses its listener and is then forgotten, so a later click cannot reach
    // the fragment.
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
