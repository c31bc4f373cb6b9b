/*
 * Connects PracticeWritingFragment to its layout: the constructor finds each required view in
 * source and stores it in the fragment's fields. It also sends clicks on the four buttons to
 * target.onClick. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.svgview.PracticeWritingCanvasView;

public class PracticeWritingFragment_ViewBinding implements Unbinder {
  private PracticeWritingFragment target;

  /**
   * These four references are kept only so that unbind can remove their click listeners.
   */
  private View hideBtnView;

  private View otherTvView;

  private View redrawBtnView;

  private View clearBtnView;

  @UiThread
  public PracticeWritingFragment_ViewBinding(final PracticeWritingFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so layout changes surface here.
    target.exampleRv = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'exampleRv'", RecyclerView.class);
    target.canvasView = Utils.findRequiredViewAsType(source, R.id.svg_view, "field 'canvasView'", PracticeWritingCanvasView.class);
    // hide_btn is both a field and a click source, so it is looked up once and cast for the field.
    view = Utils.findRequiredView(source, R.id.hide_btn, "field 'hideBtn' and method 'onClick'");
    target.hideBtn = Utils.castView(view, R.id.hide_btn, "field 'hideBtn'", Button.class);
    hideBtnView = view;
    // The debouncing listener drops quick repeat clicks before passing the click on to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.suggestionRv = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'suggestionRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.layoutSuggestion = Utils.findRequiredViewAsType(source, R.id.layout_suggestion, "field 'layoutSuggestion'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.other_tv, "method 'onClick'");
    otherTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redraw_btn, "method 'onClick'");
    redrawBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClick'");
    clearBtnView = view;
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
    PracticeWritingFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exampleRv = null;
    target.canvasView = null;
    target.hideBtn = null;
    target.suggestionRv = null;
    target.progressBar = null;
    target.layoutSuggestion = null;

    hideBtnView.setOnClickListener(null);
    hideBtnView = null;
    otherTvView.setOnClickListener(null);
    otherTvView = null;
    redrawBtnView.setOnClickListener(null);
    redrawBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
