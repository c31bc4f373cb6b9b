/*
 * Binds AddWordToGroupBSDF's fields to views and string resources of its inflated layout and
 * routes clicks on both toolbar buttons to target.onClick. The constructor does all of the binding
 * in one pass. unbind nulls the view fields, removes the two click listeners and may run once; a
 * second call throws.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class AddWordToGroupBSDF_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddWordToGroupBSDF target;

  /**
   * Left toolbar button, kept so unbind can remove its click listener.
   */
  private View view7f090167;

  /**
   * Right toolbar button, kept for the same reason.
   */
  private View view7f0901e8;

  @UiThread
  public AddWordToGroupBSDF_ViewBinding(final AddWordToGroupBSDF target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // The quoted description names the field and method in the error thrown when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.left_toolbar_btn, "field 'leftButton' and method 'onClick'");
    target.leftButton = Utils.castView(view, R.id.left_toolbar_btn, "field 'leftButton'", AppCompatButton.class);
    view7f090167 = view;
    // Both buttons share target.onClick, which tells them apart by view id; the debouncing
    // listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_toolbar_btn, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.right_toolbar_btn, "field 'rightButton'", AppCompatButton.class);
    view7f0901e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.placeHolderView = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolderView'", RelativeLayout.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);

    // Strings come from the root view's context; the fragment uses them as the right button's
    // labels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.close = res.getString(R.string.close);
    target.cancel = res.getString(R.string.cancel);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWordToGroupBSDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.searchView = null;
    target.placeHolderView = null;
    target.placeHolderTextView = null;

    // Listeners are removed so the views no longer hold a reference back to the fragment.
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f0901e8.setOnClickListener(null);
    view7f0901e8 = null;
  }
}
