/*
 * Connects a QuickSearchContent to its layout. The constructor looks up each required view by id
 * and stores it in the target's fields, then routes clicks on three buttons to target.onClick and
 * copies six label strings from resources. unbind undoes this once, clearing the view fields and
 * click listeners so the target no longer holds the views, while the strings stay set. The
 * target's fields are assigned directly from this package, so they cannot be private.
 */
package eup.mobi.jedictionary.chathead;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.svgview.SVGCanvasView;

public class QuickSearchContent_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings that have already been cleared.
   */
  private QuickSearchContent target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View searchByPaintView;

  private View addButtonView;

  private View historyView;

  @UiThread
  public QuickSearchContent_ViewBinding(QuickSearchContent target) {
    // The target itself is the root to search, so QuickSearchContent must be a View whose
    // hierarchy holds every id below.
    this(target, target);
  }

  @UiThread
  public QuickSearchContent_ViewBinding(final QuickSearchContent target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing id, or a view of another type, makes Utils throw an
    // exception naming the field, so a layout change must keep every id and type listed here.
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", TabHost.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.rvSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'rvSuggestion'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'rvWord'", RecyclerView.class);
    target.rvGrammar = Utils.findRequiredViewAsType(source, R.id.rv_grammar, "field 'rvGrammar'", RecyclerView.class);
    target.rvSentence = Utils.findRequiredViewAsType(source, R.id.rv_sentence, "field 'rvSentence'", RecyclerView.class);
    target.contentKanjiNS = Utils.findRequiredViewAsType(source, R.id.layout_content_ns, "field 'contentKanjiNS'", NestedScrollView.class);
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
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_by_paint_ib, "method 'onClick'");
    searchByPaintView = view;
    // The debouncing listener filters rapid repeat clicks before passing one on. All three buttons
    // share target.onClick, which can tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_ib, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // Strings are read through the source view's context, so they follow that context's
    // configuration, such as its locale.
    Resources res = source.getContext().getResources();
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
    QuickSearchContent target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above trips on any later call.
    this.target = null;

    target.tabHost = null;
    target.searchView = null;
    target.rvSuggestion = null;
    target.progressBar = null;
    target.rvWord = null;
    target.rvGrammar = null;
    target.rvSentence = null;
    target.contentKanjiNS = null;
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
    target.adView = null;

    // Listeners are detached so the views no longer reach the target through these callbacks.
    searchByPaintView.setOnClickListener(null);
    searchByPaintView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
