/*
 * Connects KanjiFragment's annotated fields to its inflated layout. The constructor finds each
 * required view by id and stores it in the fragment, and it attaches click listeners to the redraw
 * and add buttons that forward to the fragment's onClick. It then reads the six string resources
 * into the fragment's format fields. unbind undoes the view and listener part and may run only
 * once.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.svgview.SVGCanvasView;

public class KanjiFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the same fragment; it is null after unbinding, which marks the
   * bindings as gone.
   */
  private KanjiFragment target;

  /**
   * The button views are kept only so unbind can remove their click listeners.
   */
  private View addBtnView;

  private View redrawView;

  @UiThread
  public KanjiFragment_ViewBinding(final KanjiFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing from the layout
    // or has a different type, so a layout change surfaces here instead of as a later null.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content_ns, "field 'layoutContent'", NestedScrollView.class);
    target.recyclerViewKanji = Utils.findRequiredViewAsType(source, R.id.list_kanji_rv, "field 'recyclerViewKanji'", RecyclerView.class);
    target.recyclerViewExample = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'recyclerViewExample'", RecyclerView.class);
    target.kanjiTv = Utils.findRequiredViewAsType(source, R.id.kanji_tv, "field 'kanjiTv'", TextView.class);
    target.kunTv = Utils.findRequiredViewAsType(source, R.id.kun_tv, "field 'kunTv'", TextView.class);
    target.onTv = Utils.findRequiredViewAsType(source, R.id.on_tv, "field 'onTv'", TextView.class);
    target.strokeCountTv = Utils.findRequiredViewAsType(source, R.id.stroke_count_tv, "field 'strokeCountTv'", TextView.class);
    target.levelJLPTTv = Utils.findRequiredViewAsType(source, R.id.level_jlpt_tv, "field 'levelJLPTTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    target.svgCanvasView = Utils.findRequiredViewAsType(source, R.id.svg_view, "field 'svgCanvasView'", SVGCanvasView.class);
    target.svgLayout = Utils.findRequiredViewAsType(source, R.id.svg_layout_ll, "field 'svgLayout'", LinearLayout.class);
    target.exampleLl = Utils.findRequiredViewAsType(source, R.id.content_example_ll, "field 'exampleLl'", LinearLayout.class);
    target.contentKanjiRl = Utils.findRequiredViewAsType(source, R.id.content_kanji_rl, "field 'contentKanjiRl'", RelativeLayout.class);
    target.nativeAdsCv = Utils.findRequiredViewAsType(source, R.id.native_ads_cv, "field 'nativeAdsCv'", CardView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", UnifiedNativeAdView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImg = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImg'", ImageView.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.redraw_ib, "method 'onClick'");
    redrawView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before passing the click on to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // String resources come from the context of the inflated view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.kanji_ = res.getString(R.string.kanji_);
    target.kun = res.getString(R.string.kun);
    target.on = res.getString(R.string.on);
    target.strokeCount = res.getString(R.string.strokeCount);
    target.mean = res.getString(R.string.mean);
    target.levelJLPT = res.getString(R.string.levelJLPT);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanjiFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references and listeners are cleared; the string fields keep their values after
    // unbinding.
    target.layoutContent = null;
    target.recyclerViewKanji = null;
    target.recyclerViewExample = null;
    target.kanjiTv = null;
    target.kunTv = null;
    target.onTv = null;
    target.strokeCountTv = null;
    target.levelJLPTTv = null;
    target.meanTv = null;
    target.svgCanvasView = null;
    target.svgLayout = null;
    target.exampleLl = null;
    target.contentKanjiRl = null;
    target.nativeAdsCv = null;
    target.adView = null;
    target.placeHolder = null;
    target.placeHolderImg = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;

    redrawView.setOnClickListener(null);
    redrawView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
