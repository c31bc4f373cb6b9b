/*
 * Connects LanguageDF's search view, list and close button to the inflated layout, and routes
 * close-button clicks to onClickClose through a debouncing listener. unbind clears the three
 * fields and the listener, and it may be called only once.
 */
package eup.mobi.jedictionary.news.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class LanguageDF_ViewBinding implements Unbinder {
  private LanguageDF target;

  /**
   * Keeps the clicked view so that unbind can detach its listener after the target's fields have
   * been set to null.
   */
  private View closeBtnView;

  @UiThread
  public LanguageDF_ViewBinding(final LanguageDF target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClickClose'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", AppCompatButton.class);
    closeBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClickClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LanguageDF target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.closeBtn = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
