/*
 * Connects SpecializeActivity's view fields to views found by id under a root view and sends
 * page-button clicks to its onClick. unbind undoes this by clearing the fields and the click
 * listener, and it may be called only once per binding.
 */
package eup.mobi.jedictionary.specialized.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SpecializeActivity_ViewBinding implements Unbinder {
  private SpecializeActivity target;

  private View pageBtnView;

  @UiThread
  public SpecializeActivity_ViewBinding(SpecializeActivity target) {
    // The one-argument form uses the window's decor view as the root, so lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecializeActivity_ViewBinding(final SpecializeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, using the
    // description text in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The page button is looked up once, then cast for the field, and kept in pageBtnView so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.page_btn, "field 'pageBtn' and method 'onClick'");
    target.pageBtn = Utils.castView(view, R.id.page_btn, "field 'pageBtn'", AppCompatButton.class);
    pageBtnView = view;
    // The debouncing listener guards against repeated taps in quick succession before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecializeActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pageBtn = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.containerAdView = null;

    pageBtnView.setOnClickListener(null);
    pageBtnView = null;
  }
}
