/*
 * Binds a DetectFragment to its inflated layout. The constructor finds each required view in the
 * source view, stores typed references in the fragment's fields, and attaches debounced click
 * listeners that all forward to the fragment's single onClick handler. The six clickable views are
 * also kept in this object's own fields so that unbind can later remove their listeners. unbind
 * may run only once: it nulls the fragment's view fields and then detaches and drops every
 * listener reference.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.camera.view.MarkWordImageView;

public class DetectFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. The constructor sets it and unbind clears it, so a
   * null value means the bindings are already gone.
   */
  private DetectFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, because back, select-all and
   * swap have no fragment field, yet unbind still needs each one to remove its listener.
   */
  private View fabView;

  private View translateFromView;

  private View translateToView;

  private View backView;

  private View selectAllView;

  private View swapView;

  @UiThread
  public DetectFragment_ViewBinding(final DetectFragment target, View source) {
    this.target = target;

    View view;
    target.markWordImageView = Utils.findRequiredViewAsType(source, R.id.mark_view, "field 'markWordImageView'", MarkWordImageView.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.text_word, "field 'wordTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.text_mean, "field 'meanTv'", TextView.class);
    target.viewScan = Utils.findRequiredView(source, R.id.view_scan, "field 'viewScan'");
    target.headerRl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'headerRl'", RelativeLayout.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    // fab is both a field and a click source. It is first found as a plain View and then cast to
    // FloatingActionButton for the field, while the uncast reference is kept in fabView.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onClick, so the fragment tells the
        // buttons apart by the id of the View it receives.
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_lang_from, "field 'translateFromTv' and method 'onClick'");
    target.translateFromTv = Utils.castView(view, R.id.tv_lang_from, "field 'translateFromTv'", TextView.class);
    translateFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lang_to, "field 'translateToTv' and method 'onClick'");
    target.translateToTv = Utils.castView(view, R.id.tv_lang_to, "field 'translateToTv'", TextView.class);
    translateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_ib is bound only for its click and gets no fragment field, so after this point it is
    // reachable only through backView.
    view = Utils.findRequiredView(source, R.id.back_ib, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all_ib, "method 'onClick'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_swap, "method 'onClick'");
    swapView = view;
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
    DetectFragment target = this.target;
    // A second call throws instead of succeeding silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its view hierarchy is torn
    // down.
    target.markWordImageView = null;
    target.wordTv = null;
    target.meanTv = null;
    target.viewScan = null;
    target.headerRl = null;
    target.bottomLl = null;
    target.fab = null;
    target.progressBar = null;
    target.translateFromTv = null;
    target.translateToTv = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep an
    // anonymous listener that captures the fragment.
    fabView.setOnClickListener(null);
    fabView = null;
    translateFromView.setOnClickListener(null);
    translateFromView = null;
    translateToView.setOnClickListener(null);
    translateToView = null;
    backView.setOnClickListener(null);
    backView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    swapView.setOnClickListener(null);
    swapView = null;
  }
}
