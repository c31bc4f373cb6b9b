/*
 * Connects a TranslateTextFragment to the views under a root view. The constructor looks up each
 * required view by id and stores eleven of them in the fragment's fields. It also gives eleven
 * clickable views a debouncing listener that forwards to the fragment's single onClick(View). Four
 * views (translate from, translate to, clear, speak) are both fields and click targets. The other
 * seven click targets are kept only here, so unbind can detach them. unbind() undoes both halves
 * and may run once per binding.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

/**
 * Binds TranslateTextFragment's views and clicks from the given root view; unbind() undoes it once.
 */
public class TranslateTextFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private TranslateTextFragment target;

  /**
   * Each of these View fields keeps a clicked view so unbind can remove its listener, separately
   * from the fragment's own fields.
   */
  private View translateFromTvView;

  private View translateToTvView;

  private View btnClearView;

  private View btnSpeakView;

  private View btnSwapView;

  private View btnTranslateView;

  private View btnCopyView;

  private View btnZoomView;

  private View searchByVoiceIbView;

  private View searchByPaintIbView;

  private View searchByImgIbView;

  @UiThread
  public TranslateTextFragment_ViewBinding(final TranslateTextFragment target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is missing or the view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    target.webViewResult = Utils.findRequiredViewAsType(source, R.id.result_wv, "field 'webViewResult'", WebView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.layoutOutput = Utils.findRequiredViewAsType(source, R.id.layout_output, "field 'layoutOutput'", FrameLayout.class);
    target.layoutOutputOrigin = Utils.findRequiredViewAsType(source, R.id.layout_output_origin, "field 'layoutOutputOrigin'", RelativeLayout.class);
    // Found and cast in two steps, because the same view is kept both as a field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.translate_from_tv, "field 'translateFromTv' and method 'onClick'");
    target.translateFromTv = Utils.castView(view, R.id.translate_from_tv, "field 'translateFromTv'", TextView.class);
    translateFromTvView = view;
    // The debouncing listener ignores a click that arrives before clicks are enabled again, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button calls the same onClick with the clicked view, so the fragment has to tell
        // them apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.translate_to_tv, "field 'translateToTv' and method 'onClick'");
    target.translateToTv = Utils.castView(view, R.id.translate_to_tv, "field 'translateToTv'", TextView.class);
    translateToTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speak, "field 'speakBtn' and method 'onClick'");
    target.speakBtn = Utils.castView(view, R.id.btn_speak, "field 'speakBtn'", ImageButton.class);
    btnSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The swap button has no field in the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_swap, "method 'onClick'");
    btnSwapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_translate, "method 'onClick'");
    btnTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom, "method 'onClick'");
    btnZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_voice_ib, "method 'onClick'");
    searchByVoiceIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_paint_ib, "method 'onClick'");
    searchByPaintIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_img_ib, "method 'onClick'");
    searchByImgIbView = view;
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
    TranslateTextFragment target = this.target;
    // Guards against a second unbind for the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the check above fails on any later call.
    this.target = null;

    // Clearing the fragment's fields lets it drop its references to the views.
    target.webView = null;
    target.webViewResult = null;
    target.editText = null;
    target.recyclerView = null;
    target.layoutOutput = null;
    target.layoutOutputOrigin = null;
    target.translateFromTv = null;
    target.translateToTv = null;
    target.progressBar = null;
    target.clearBtn = null;
    target.speakBtn = null;

    // Each listener is removed before its view reference is dropped; the listeners hold the
    // fragment.
    translateFromTvView.setOnClickListener(null);
    translateFromTvView = null;
    translateToTvView.setOnClickListener(null);
    translateToTvView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSpeakView.setOnClickListener(null);
    btnSpeakView = null;
    btnSwapView.setOnClickListener(null);
    btnSwapView = null;
    btnTranslateView.setOnClickListener(null);
    btnTranslateView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnZoomView.setOnClickListener(null);
    btnZoomView = null;
    searchByVoiceIbView.setOnClickListener(null);
    searchByVoiceIbView = null;
    searchByPaintIbView.setOnClickListener(null);
    searchByPaintIbView = null;
    searchByImgIbView.setOnClickListener(null);
    searchByImgIbView = null;
  }
}
