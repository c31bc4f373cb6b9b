/*
 * Builds a full-screen floating quick-search panel with a search box over four tabs: words, kanji,
 * sentences and grammar. Each tab has its own RecyclerView, and the panel also holds a kanji
 * detail pane, a suggestion list and an optional banner ad. Queries come from the search box, the
 * history and handwriting sheets, or item clicks; doSearch routes each one by the selected tab to
 * SearchHelper. Results return through that tab's list callback, which creates or refills the
 * tab's adapter and, for rows, starts background furigana and example workers on first use. Attach
 * and detach register and unregister EventBus and the home-key watcher, while the workers are
 * released only by onDestroy, which the owner must call.
 */
package eup.mobi.jedictionary.chathead;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.ExampleAdapter;
import eup.mobi.jedictionary.adapter.ExampleKanjiAdapter;
import eup.mobi.jedictionary.adapter.GrammarAdapter;
import eup.mobi.jedictionary.adapter.KanjiSearchAdapter;
import eup.mobi.jedictionary.adapter.SuggestionAdapter;
import eup.mobi.jedictionary.adapter.WordAdapter;
import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.databases.Grammar;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.TYPE;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.BottomSheetDialogHistory;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.HandwriteEventCallback;
import eup.mobi.jedictionary.interfaces.KanjiCallback;
import eup.mobi.jedictionary.interfaces.ListGrammarCallback;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListSentenceCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.interfaces.OnHomePressedListener;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.WordCallback;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.BottomSheetHelper;
import eup.mobi.jedictionary.utils.HomeWatcher;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.LocaleHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetKanjiHelper;
import eup.mobi.jedictionary.utils.word.GetSuggestHelper;
import eup.mobi.jedictionary.utils.word.GetTranslateHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadExample;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.utils.word.HandlerThreadSynsets;
import eup.mobi.jedictionary.utils.word.HandlerThreadVerbTable;
import eup.mobi.jedictionary.utils.word.SearchHelper;
import eup.mobi.jedictionary.view.CustomLoadMoreView;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;
import eup.mobi.jedictionary.view.svgview.SVGCanvasView;
import eup.mobi.jedictionary.databases.GrammarDB;

import io.mattcarroll.hover.Content;

import java.util.List;
import java.util.Random;

public class QuickSearchContent extends FrameLayout implements Content, View.OnFocusChangeListener,
    SearchView.OnQueryTextListener, BaseQuickAdapter.RequestLoadMoreListener, OnHomePressedListener {

  /**
   * Views below are bound by ButterKnife.bind in the constructor, so none may be touched before
   * that call; initUi runs right after it for this reason.
   */
  @BindView(R.id.search_view)
  SearchView searchView;
  @BindView(R.id.tabHost)
  TabHost tabHost;
  @BindView(R.id.rv_words)
  RecyclerView rvWord;
  @BindView(R.id.list_kanji_rv)
  RecyclerView recyclerViewKanji;
  @BindView(R.id.pb)
  ProgressBar progressBar;
  @BindView(R.id.rv_grammar)
  RecyclerView rvGrammar;
  @BindView(R.id.example_rv)
  RecyclerView recyclerViewExample;
  @BindView(R.id.content_kanji_rl)
  RelativeLayout contentKanjiRl;
  @BindView(R.id.content_example_ll)
  LinearLayout exampleLl;
  @BindView(R.id.svg_layout_ll)
  LinearLayout svgLayout;
  @BindView(R.id.kanji_tv)
  TextView kanjiTv;
  @BindView(R.id.on_tv)
  TextView onTv;
  @BindView(R.id.kun_tv)
  TextView kunTv;
  @BindView(R.id.mean_tv)
  TextView meanTv;
  @BindView(R.id.stroke_count_tv)
  TextView strokeCountTv;
  @BindView(R.id.svg_view)
  SVGCanvasView svgCanvasView;
  @BindView(R.id.rv_sentence)
  RecyclerView rvSentence;
  @BindView(R.id.adView)
  LinearLayout adView;
  @BindView(R.id.layout_content_ns)
  NestedScrollView contentKanjiNS;
  @BindView(R.id.rv_suggestion)
  RecyclerView rvSuggestion;
  @BindView(R.id.level_jlpt_tv)
  TextView levelJLPTTv;
  /**
   * Format strings used with String.format in loadKanjiData, each taking one argument: the kanji,
   * a reading list, the meaning, the stroke count or the JLPT level.
   */
  @BindString(R.string.kanji_)
  String kanji_;
  @BindString(R.string.on)
  String on;
  @BindString(R.string.mean)
  String mean;
  @BindString(R.string.kun)
  String kun;
  @BindString(R.string.strokeCount)
  String strokeCount;
  @BindString(R.string.levelJLPT)
  String levelJLPT;

  /**
   * Each adapter is created on the first successful result for its tab and later refilled, so a
   * null adapter means that tab has shown nothing yet; grammarAdapter is the exception and is
   * rebuilt when the result key differs from the box text.
   */
  private AdsInterval adsInterval;
  private WordAdapter wordAdapter;
  private KanjiSearchAdapter kanjiAdapter;
  private ExampleAdapter sentenceAdapter;
  private ExampleKanjiAdapter exampleKanjiAdapter;
  private GrammarAdapter grammarAdapter;
  private SuggestionAdapter suggestAdapter;

  /**
   * Helpers are created lazily on first use and kept for the panel's lifetime; onDestroy clears
   * the search and translate helpers if they exist.
   */
  private SearchHelper searchHelper;
  private GetKanjiHelper kanjiHelper;
  private GetTranslateHelper getTranslateHelper;
  /**
   * Key most recently sent for translation; the translate callback is built only once and receives
   * only the result text, so it reads this field to label the inserted word.
   */
  private String translatedKey;
  /**
   * Background workers that compute per-row data; each delivers results through a Handler made on
   * the thread that set it up, and each is quit in onDestroy.
   */
  private HandlerThreadExample<WordAdapter.MatchesViewHolder> handlerThreadExample;
  private HandlerThreadSynsets<WordAdapter.MatchesViewHolder> handlerThreadSynsets;
  private HandlerThreadVerbTable<WordAdapter.MatchesViewHolder> handlerThreadVerbTable;
  private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerSentenceFurigana;
  private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFuriganaEx;
  private HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaGrammar;
  private HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaUsage;
  /**
   * Kanji shown in the detail pane; loadKanjiData sets it even when given null, and the add button
   * uses it.
   */
  private Kanji kanji;
  private HomeWatcher homeWatcher;
  private PreferenceHelper preferenceHelper;
  private GetSuggestHelper suggestionHelper;

  /**
   * Static, so one tracker is built and shared by every instance; each constructor call replaces
   * sAnalytics.
   */
  private static GoogleAnalytics sAnalytics;
  private static Tracker sTracker;
  /**
   * True while a grammar load-more page is in flight; it stops onLoadMoreRequested from sending a
   * second request and tells the grammar callback whether a result is a next page or a fresh
   * search.
   */
  private boolean isLoading = false;
  /**
   * Next grammar page to request on load-more; a fresh grammar result resets it to 1 and then
   * advances it, so after the first page it is 2.
   */
  int currentPage = 1;
  /**
   * Number of 40dp cells that fit across the screen, computed once in the constructor; the kanji
   * grid uses at most column - 1 spans.
   */
  private int column;
  /**
   * Trimmed character shown in the detail pane, passed as both query and converted text to the
   * kanji example adapter.
   */
  private String mKanji = "";
  /**
   * adPress is the span in milliseconds after the last ad click during which no banner is shown,
   * and probBanner is the threshold compared with a random float in isShowAble.
   */
  private int adPress;
  private float probBanner;
  private boolean isPremium;

  /**
   * The view's context wraps a locale-adjusted context in the night or day theme, so inflated
   * views get that theme and language; setDefaultNightMode changes the app-wide AppCompat default
   * as well.
   */
  public QuickSearchContent(Context context, boolean isDarkMode) {
    super(
        new ContextThemeWrapper(LocaleHelper.onAttach(context), isDarkMode ? R.style.AppThemeNight : R.style.AppTheme));
    AppCompatDelegate.setDefaultNightMode(
        isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    sAnalytics = GoogleAnalytics.getInstance(context);
    // Inflating with attachToRoot true makes the layout a child of this FrameLayout, and
    // ButterKnife.bind must follow so the bound fields resolve inside it.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_search, this, true);
    ButterKnife.bind(this);
    // Both helpers must exist before initUi, because setupTabHost and setupAds read preferences
    // through preferenceHelper.
    speakTextHelper = new SpeakTextHelper(context);
    preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    initUi();

    // From API 17, getRealSize gives the full display size including system decorations; older
    // versions fall back to getSize, which leaves them out.
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point size = new Point();
    if (Build.VERSION.SDK_INT >= 17) {
      display.getRealSize(size);
    } else {
      display.getSize(size);
    }
    // Example: on a 1080 px wide screen where 40dp converts to 120 px, column is 9 and the kanji
    // grid shows at most 8 per row.
    column = size.x / LayoutHelper.dpToPx(40.0F, context);
  }

  private void initUi() {
    // Kanji detail stays hidden until a kanji search returns at least one result.
    contentKanjiNS.setVisibility(GONE);
    setupTabHost();
    setupSearchView();
    setupAds();
  }

  /**
   * Ad settings are read into fields before isShowAble runs, since it depends on isPremium,
   * adPress and probBanner.
   */
  private void setupAds() {
    adsInterval = new AdsInterval(getContext());
    adPress = preferenceHelper.getAdpress();
    probBanner = preferenceHelper.getBanner();
    String idBanner = preferenceHelper.getIdBanner();
    isPremium = preferenceHelper.isPremium();

    // The child-count check stops a second banner from being added to a container that already
    // holds one.
    if (isShowAble() && adView.getChildCount() < 1) {
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      AdView adView = new AdView(getContext());
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(idBanner);
      adView.setLayoutParams(params);
      final AdRequest.Builder adBuilder = new AdRequest.Builder();
      // The container is made visible only in onAdLoaded; a click that leaves the app records the
      // click time, posts REMOVE_ADS, hides the container and tracks the click.
      this.adView.addView(adView);
      adView.loadAd(adBuilder.build());
      adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          QuickSearchContent.this.adView.setVisibility(VISIBLE);
        }

        @Override
        public void onAdLeftApplication() {
          super.onAdLeftApplication();
          preferenceHelper.setLastTimeClickAds(System.currentTimeMillis());
          EventBus.getDefault().post(new AdsmobHelper(AdsmobHelper.State.REMOVE_ADS));
          QuickSearchContent.this.adView.setVisibility(GONE);
          QuickSearchContent.this.sendTrackerEvent("Click Ads", "banner", String.valueOf(true));
        }
      });
    }
  }

  /**
   * Premium users never get a banner, and nobody gets one within adPress milliseconds of the last
   * ad click; otherwise the banner shows when probBanner is not above a random float in [0, 1).
   */
  private boolean isShowAble() {
    Random random = new Random();

    long lastTime = preferenceHelper.getLastTimeClickAds();
    if (isPremium) return false;
    if (System.currentTimeMillis() < lastTime + adPress) {
      return false;
    }

    // Example: with probBanner 0.3 the banner shows when the draw is 0.3 or more, about 70 percent
    // of the time; probBanner 0 always shows it and 1 or more never does.
    return probBanner <= random.nextFloat();
  }

  /**
   * Each button clears search focus first so the keyboard is dismissed; the history and
   * handwriting sheets then open after a 250 ms delay posted to this thread's Handler.
   */
  @OnClick({ R.id.history_ib, R.id.search_by_paint_ib, R.id.add_btn })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.search_by_paint_ib:
        if (searchView.hasFocus()) searchView.clearFocus();
        new Handler().postDelayed(
            () -> BottomSheetHelper.showBottomSheetHandWrite(getContext(), handwriteEventCallback), 250);
        sendTrackerEvent("Quick search", "Click", "handwrite");
        break;
      case R.id.history_ib:
        if (searchView.hasFocus()) searchView.clearFocus();
        // Choosing a history entry submits it as the query, which searches it on the current tab.
        new Handler().postDelayed(() -> new BottomSheetDialogHistory(getContext(), text -> {
          searchView.setQuery(text, true);
          if (searchView.hasFocus()) searchView.clearFocus();
        }), 250);
        sendTrackerEvent("Quick search", "Click", "history");
        break;
      case R.id.add_btn:
        if (searchView.hasFocus()) searchView.clearFocus();
        // The add sheet opens only when a kanji is loaded in the detail pane, but the click is
        // tracked either way.
        if (kanji != null) {
          // The on and kun readings are joined into one phonetic string with 」 「 between them.
          BottomSheetHelper.showBottomSheetAddToMyWord(getContext(), "kanji", kanji.getKanji(),
              kanji.getOn() + "」 「" + kanji.getKun(), kanji.getMean(), kanji.getId());
        }
        sendTrackerEvent("Quick search", "Click", "addMyWord");
        break;
      default:
        break;
    }
  }

  /**
   * Makes the field's text white and keeps it expanded, then routes focus changes and query events
   * to this view.
   */
  private void setupSearchView() {
    SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
    searchAutoComplete.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
    searchAutoComplete.setHintTextColor(getContext().getResources().getColor(R.color.colorTextHintNight));
    searchView.setIconifiedByDefault(false);
    searchView.setOnQueryTextFocusChangeListener(this);
    searchView.setOnQueryTextListener(this);
  }

  /**
   * Adds four tabs whose indexes 0 to 3 (word, kanji, sentence, grammar) are what doSearch and
   * loadSuggestion switch on, so their order here decides where queries go. Each indicator gets a
   * 48dp height and 12dp single-line, ellipsized, upper-case text in the accent color for the
   * night mode setting.
   */
  private void setupTabHost() {
    tabHost.setup();
    boolean isNightMode = preferenceHelper.isNightMode();
    int textSize = LayoutHelper.dpToPx(12, getContext());
    int heightTab = LayoutHelper.dpToPx(48.0F, getContext());

    TabHost.TabSpec spec = tabHost.newTabSpec("Tab_Word");
    spec.setContent(R.id.tab_word);
    spec.setIndicator(getContext().getResources().getString(R.string.word));
    tabHost.addTab(spec);
    // getChildAt takes the tab's index, so this lookup only works after that tab has been added.
    View tabView = tabHost.getTabWidget().getChildAt(0);
    if (tabView.getLayoutParams() != null) {
      tabView.getLayoutParams().height = heightTab;
    }
    TextView tv = tabView.findViewById(android.R.id.title);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tv.setMaxLines(1);
    tv.setTextColor(getResources().getColor(isNightMode ? R.color.colorAccentNight : R.color.colorAccent));
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setAllCaps(true);

    TabHost.TabSpec specKanji = tabHost.newTabSpec("Tab_Kanji");
    specKanji.setContent(R.id.tab_kanji);
    specKanji.setIndicator(getContext().getResources().getString(R.string.kanji));
    tabHost.addTab(specKanji);
    View tabKanjiView = tabHost.getTabWidget().getChildAt(1);
    if (tabKanjiView.getLayoutParams() != null) {
      tabKanjiView.getLayoutParams().height = heightTab;
    }
    TextView tvKanji = tabKanjiView.findViewById(android.R.id.title);
    tvKanji.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tvKanji.setMaxLines(1);
    tvKanji.setTextColor(
        getResources().getColor(isNightMode ? R.color.colorAccentNight : R.color.colorAccent));
    tvKanji.setEllipsize(TextUtils.TruncateAt.END);
    tvKanji.setAllCaps(true);

    TabHost.TabSpec specS = tabHost.newTabSpec("Tab_Sentence");
    specS.setContent(R.id.tab_sentence);
    specS.setIndicator(getContext().getResources().getString(R.string.sentence));
    tabHost.addTab(specS);
    View tabSView = tabHost.getTabWidget().getChildAt(2);
    if (tabSView.getLayoutParams() != null) {
      tabSView.getLayoutParams().height = heightTab;
    }
    TextView tvSentence = tabSView.findViewById(android.R.id.title);
    tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tvSentence.setMaxLines(1);
    tvSentence.setTextColor(
        getResources().getColor(isNightMode ? R.color.colorAccentNight : R.color.colorAccent));
    tvSentence.setEllipsize(TextUtils.TruncateAt.END);
    tvSentence.setAllCaps(true);

    TabHost.TabSpec specG = tabHost.newTabSpec("Tab_Grammar");
    specG.setContent(R.id.tab_grammar);
    specG.setIndicator(getContext().getResources().getString(R.string.grammar));
    tabHost.addTab(specG);
    View tabGView = tabHost.getTabWidget().getChildAt(3);
    if (tabGView.getLayoutParams() != null) {
      tabGView.getLayoutParams().height = heightTab;
    }
    TextView tvGrammar = tabGView.findViewById(android.R.id.title);
    tvGrammar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tvGrammar.setMaxLines(1);
    tvGrammar.setTextColor(
        getResources().getColor(isNightMode ? R.color.colorAccentNight : R.color.colorAccent));
    tvGrammar.setEllipsize(TextUtils.TruncateAt.END);
    tvGrammar.setAllCaps(true);

    // Switching tabs hides the spinner and reruns the box's current text on the new tab; if the
    // interval ad is due, an event asks to close the panel, and the hint is then set for the new
    // tab.
    tabHost.setOnTabChangedListener(tabId -> {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
      if (searchView != null && searchView.getQuery() != null) {
        doSearch(searchView.getQuery().toString());
      }
      if (adsInterval != null && adsInterval.showIntervalAds()) {
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CLOSE_QUICK_SEARCH));
      }

      switch (tabId) {
        case "Tab_Word":
          searchView.setQueryHint(getContext().getString(R.string.hint_search_word));
          break;
        case "Tab_Kanji":
          searchView.setQueryHint(getContext().getString(R.string.hint_search_kanji));
          break;
        case "Tab_Sentence":
          searchView.setQueryHint(getContext().getString(R.string.hint_search_sentence));
          break;
        case "Tab_Grammar":
          searchView.setQueryHint(getContext().getString(R.string.hint_search_grammar));
          break;
      }
    });
  }

  /**
   * Drops any sticky event stored for this view before registering, then starts the home-key
   * watch; the watcher is created once and reused on later attaches.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.getDefault().removeStickyEvent(this);
    EventBus.getDefault().register(this);
    if (homeWatcher == null) {
      homeWatcher = new HomeWatcher(getContext());
      homeWatcher.setOnHomePressedListener(this);
    }
    homeWatcher.startWatch();

    // An empty box gets focus and the soft keyboard so typing can start at once.
    if (searchView.getQuery() == null || searchView.getQuery().toString().trim().isEmpty()) {
      searchView.requestFocusFromTouch();
      LayoutHelper.showSoftKeyboard(getContext(), searchView.findFocus());
    }

    sendTrackerScreen("quick_search");
  }

  /**
   * Undoes the registration and home watch made in onAttachedToWindow; the background workers
   * survive detach.
   */
  @Override
  protected void onDetachedFromWindow() {
    EventBus.getDefault().unregister(this);
    homeWatcher.stopWatch();
    if (searchView.hasFocus()) searchView.clearFocus();
    super.onDetachedFromWindow();
  }

  /**
   * Must be called by the owner when the panel is discarded: each existing worker has its queue
   * cleared before it is quit, then text to speech is shut down.
   */
  public void onDestroy() {
    if (getTranslateHelper != null) getTranslateHelper.clear();
    if (handlerThreadExample != null) {
      handlerThreadExample.clearQueue();
      handlerThreadExample.quit();
    }
    if (handlerThreadVerbTable != null) {
      handlerThreadVerbTable.clearQueue();
      handlerThreadVerbTable.quit();
    }
    if (handlerThreadSynsets != null) {
      handlerThreadSynsets.clearQueue();
      handlerThreadSynsets.quit();
    }
    if (searchHelper != null) searchHelper.clear();
    if (mHandlerFuriganaEx != null) {
      mHandlerFuriganaEx.clearQueue();
      mHandlerFuriganaEx.quit();
    }
    if (mHandlerFuriganaGrammar != null) {
      mHandlerFuriganaGrammar.clearQueue();
      mHandlerFuriganaGrammar.quit();
    }
    if (mHandlerFuriganaUsage != null) {
      mHandlerFuriganaUsage.clearQueue();
      mHandlerFuriganaUsage.quit();
    }
    if (mHandlerSentenceFurigana != null) {
      mHandlerSentenceFurigana.clearQueue();
      mHandlerSentenceFurigana.quit();
    }
    if (speakTextHelper != null) speakTextHelper.shutdown();
  }

  /**
   * Suggestions show only while the field has focus and the preference is on; gaining focus
   * reloads them for the current text, and losing focus hides the list.
   */
  @Override
  public void onFocusChange(View view, boolean b) {
    if (b && preferenceHelper.isShowQuickSuggestion()) {
      rvSuggestion.setVisibility(VISIBLE);
      loadSuggestion(searchView.getQuery().toString().trim());
    } else {
      rvSuggestion.setVisibility(GONE);
    }
  }

  /**
   * isLoading is reset because a submitted query starts a fresh result set rather than another
   * grammar page.
   */
  @Override
  public boolean onQueryTextSubmit(String s) {
    doSearch(s.trim());
    isLoading = false;
    return true;
  }

  /**
   * Cancels any pending suggestion request and drops focus, then sends the query to the
   * SearchHelper method for the selected tab; results arrive in the matching list callback, and
   * the query is saved to history with the tab index.
   */
  private void doSearch(String query) {
    if (suggestionHelper != null) {
      suggestionHelper.clearDisposable();
    }
    if (searchView.hasFocus()) searchView.clearFocus();

    // An empty query is searched only on the word tab; on other tabs nothing happens and nothing
    // is saved to history.
    if (query.isEmpty() && tabHost.getCurrentTab() != 0) return;
    // The helper is built once with all four list callbacks, and every later search reuses it.
    if (searchHelper == null) {
      searchHelper = new SearchHelper(listWordCallback, listKanjiCallback, listSentenceCallback, listGrammarCallback);
    }
    switch (tabHost.getCurrentTab()) {
      case 0:
        searchHelper.getListWord(query, getContext());
        break;
      case 1:
        searchHelper.getListKanji(query);
        break;
      case 2:
        searchHelper.getListSentence(query, getContext());
        break;
      case 3:
        // This path always asks for page 1; the last argument is true when the current database's
        // language code is vi.
        searchHelper.getListGrammar(query, 1,
            LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName())
                .equals("vi"));
        break;
    }
    HistoryDB.saveWord(new HistoryWord(query, System.currentTimeMillis(), tabHost.getCurrentTab()));
  }

  /**
   * On the first results the three row workers are started and handed to a new adapter; afterwards
   * their queues are cleared before the adapter receives the new list, query and converted text.
   */
  private void setupWordAdapter(List<Word> list, String query, String converted) {
    if (wordAdapter == null) {
      setupHandlerDownloadExample();
      setupHandlerVerbTable();
      setupHandlerSynsets();

      wordAdapter = new WordAdapter(getContext(), list, query, converted, otherWordClick, addToMyWord,
          speakCallback, imageCallback, itemExampleClickListener, null, handlerThreadExample,
          handlerThreadSynsets, handlerThreadVerbTable);
      rvWord.setAdapter(wordAdapter);
    } else {
      handlerThreadExample.clearQueue();
      handlerThreadVerbTable.clearQueue();
      handlerThreadSynsets.clearQueue();
      wordAdapter.setNewData(list, query, converted);
    }
  }

  /**
   * Links the handwriting sheet to the search box: backspace and selected characters edit the text
   * without submitting, and onSearch submits.
   */
  private HandwriteEventCallback handwriteEventCallback = new HandwriteEventCallback() {
    @Override
    public void onBackspace() {
      if (searchView != null) {
        String key = searchView.getQuery().toString();
        if (!key.isEmpty()) {
          // Drops the last UTF-16 char, so 'abc' becomes 'ab'; an empty box is left unchanged.
          key = key.substring(0, key.length() - 1);
          searchView.setQuery(key, false);
          if (searchView.hasFocus()) searchView.clearFocus();
        }
      }
    }

    @Override
    public void onShowKeyboard() {
      searchView.requestFocusFromTouch();
      LayoutHelper.showSoftKeyboard(getContext(), searchView.findFocus());
    }

    @Override
    public void onSearch(String key) {
      if (searchView != null) {
        String query = searchView.getQuery().toString().trim();
        // Submits the typed text if there is any, otherwise the key from the sheet; example: an
        // empty box with key 'x' submits 'x', while a box holding 'ab' submits 'ab' and ignores
        // the key.
        searchView.setQuery(!query.isEmpty() ? query : key, true);
        if (searchView.hasFocus()) searchView.clearFocus();
      }
    }

    @Override
    public void onSelectWord(String kanji) {
      if (searchView != null) {
        String key = searchView.getQuery().toString();
        key = key + kanji;
        searchView.setQuery(key, false);
        if (searchView.hasFocus()) searchView.clearFocus();
      }
    }
  };

  /**
   * The Handler is made on the calling thread, so results are delivered there; the listener fills
   * the row and stores the example in the adapter at that row's position.
   */
  private void setupHandlerDownloadExample() {
    Handler responseHandler = new Handler();
    handlerThreadExample = new HandlerThreadExample<>(responseHandler);
    handlerThreadExample.setHandlerExampleListener((target, example) -> {
      if (target != null && example != null) {
        target.setupExample(example);
        if (wordAdapter != null) wordAdapter.saveExample(target.getAdapterPosition(), example);
      }
    });
    handlerThreadExample.start();
    handlerThreadExample.getLooper();
  }

  /**
   * Same pattern as the example worker, but only a non-null, non-empty verb table is applied to
   * the row and stored.
   */
  private void setupHandlerVerbTable() {
    Handler responseHandlerVerbTable = new Handler();
    handlerThreadVerbTable = new HandlerThreadVerbTable<>(responseHandlerVerbTable, getContext());
    handlerThreadVerbTable.setHandlerThreadVerbTableListener((target, verbTable) -> {
      if (target != null && verbTable != null && !verbTable.isEmpty()) {
        target.setupVerbTable(verbTable);
        if (wordAdapter != null) wordAdapter.saveVebTable(target.getAdapterPosition(), verbTable);
      }
    });
    handlerThreadVerbTable.start();
    handlerThreadVerbTable.getLooper();
  }

  private void setupHandlerSynsets() {
    Handler responseHandlerSynsets = new Handler();
    handlerThreadSynsets = new HandlerThreadSynsets<>(responseHandlerSynsets, getContext());
    handlerThreadSynsets.setHandlerSynsetsListener((target, synsets) -> {
      if (target != null && synsets != null) {
        target.setupSynsetLayout(synsets);
        if (wordAdapter != null) wordAdapter.saveSynsets(target.getAdapterPosition(), synsets);
      }
    });
    handlerThreadSynsets.start();
    handlerThreadSynsets.getLooper();
  }

  /**
   * Sentence furigana worker, built with mode argument 1; its listener writes the computed
   * furigana into each row's example view.
   */
  private void setupHandlerSentenceFurigana() {
    Handler responseHandlerSentenceFurigana = new Handler();
    mHandlerSentenceFurigana = new HandlerThreadFurigana<>(responseHandlerSentenceFurigana, getContext(),
        1);
    mHandlerSentenceFurigana.setHandlerFuriganaListener((target, furigana) -> {
      if (target != null && furigana != null) {
        target.getExampleFuriganaView().text_set(furigana, -1, -1);
      }
    });
    mHandlerSentenceFurigana.start();
    mHandlerSentenceFurigana.getLooper();
  }

  /**
   * Switches to the word tab before submitting, and setCurrentTab fires the tab listener, which
   * first reruns the old box text on the word tab; the word is then submitted and also saved to
   * history with tab 0.
   */
  private StringCallback otherWordClick = s -> {
    if (tabHost.getCurrentTab() != 0) {
      tabHost.setCurrentTab(0);
    }
    searchView.setQuery(s, true);
    if (searchView.hasFocus()) searchView.clearFocus();
    HistoryDB.saveWord(new HistoryWord(s, System.currentTimeMillis(), 0));
  };
  /**
   * Opens the analysis sheet for an example that has content; the mode argument is 1 from the
   * grammar tab and 0 elsewhere.
   */
  private ExampleCallback itemExampleClickListener = example -> {
    if (example != null && example.getContent() != null) {
      BottomSheetHelper.showBottomSheetAnalytic(getContext(), example.getContent(),
          example.getMean(), tabHost.getCurrentTab() == 3 ? 1 : 0, preferenceHelper.isShowFurigana(),
          this.speakCallback, otherWordClick);
    }
  };
  /**
   * Keeps only the text after the first '=>' in the meaning, so 'a => b' becomes 'b' after
   * trimming; a null meaning is passed as an empty string.
   */
  private WordCallback addToMyWord = word -> {
    String means = word.getMeans();
    if (means != null && means.contains("=>")) {
      means = means.substring(means.indexOf("=>") + 2);
    }
    BottomSheetHelper.showBottomSheetAddToMyWord(getContext(), "word", word.getWord(), word.getPhonetic(),
        means != null ? means.trim() : "", word.getId());
  };
  /**
   * Null or blank text is not spoken.
   */
  private StringCallback speakCallback = s -> {
    if (this.speakTextHelper != null && s != null && !s.trim().isEmpty())
      this.speakTextHelper.SpeakText(s, getContext());
  };
  /**
   * Created in the constructor and shut down in onDestroy; the speak callbacks check it for null
   * before use.
   */
  private SpeakTextHelper speakTextHelper;
  private StringCallback imageCallback = text -> AlertHelper.showDialogSearchImage(getContext(), text);

  /**
   * Shows the spinner while loading and hides it on every outcome; a null list or a missing
   * RecyclerView only shows an error toast.
   */
  private ListWordCallback listWordCallback = new ListWordCallback() {
    @Override
    public void onLoading() {
      if (progressBar.getVisibility() == GONE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (searchView.hasFocus()) searchView.clearFocus();
    }

    @Override
    public void onGetListWordSuccess(List<Word> list, String key, String converted) {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }

      if (list == null || rvWord == null) {
        Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
            Toast.LENGTH_SHORT).show();
        return;
      }

      // An empty list, or one whose first entry is not a MATCHES word, counts as no direct hit.
      if (list.isEmpty() || list.get(0).getType() != TYPE.MATCHES) {
        // A blank key shows whatever list came back, with no translation and no toast.
        if (key == null || key.trim().isEmpty()) {
          setupWordAdapter(list, key, converted);
        } else {
          // Online, the list is still shown, the key is translated from ja into the current
          // database's language and a no-result toast appears; offline, only the toast appears and
          // the previous list stays.
          if (NetworkHelper.isNetWork(getContext())) {
            setupWordAdapter(list, key, converted);

            if (getTranslateHelper == null) {
              // The translation callback is built once; it makes an AUTO_TRANSLATE word from
              // translatedKey and the result, inserts it at the top and scrolls there.
              getTranslateHelper = new GetTranslateHelper((s, phonetic) -> {
                Word word = new Word();
                word.setWord(translatedKey);
                word.setType(TYPE.AUTO_TRANSLATE);
                word.setMeans(s);
                word.setPhonetic(phonetic);
                if (wordAdapter != null) wordAdapter.insert(word, 0);
                rvWord.scrollToPosition(0);
              }, getContext().getString(R.string.did_you_mean));
            }
            translatedKey = key;
            getTranslateHelper.translate("ja",
                LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()),
                key);
            Toast.makeText(getContext(), getResources().getString(R.string.no_result, key),
                Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_result, key),
                Toast.LENGTH_SHORT).show();
          }
        }
      } else {
        // Direct hits replace the list and scroll back to the top.
        setupWordAdapter(list, key, converted);
        rvWord.scrollToPosition(0);
      }
    }

    @Override
    public void onGetListWordFail(String key) {
      Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
          Toast.LENGTH_SHORT).show();
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
    }
  };

  /**
   * Fills the detail pane from one kanji and asks the kanji helper for its stroke SVG and example
   * words, which return through strokeCallback and exampleKanjiCallback; a null kanji clears the
   * field and leaves the pane unchanged.
   */
  private void loadKanjiData(Kanji kanj) {
    this.kanji = kanj;
    if (kanj == null) return;
    contentKanjiRl.setVisibility(VISIBLE);
    if (kanj.getKanji() != null) {
      mKanji = kanj.getKanji().trim();

      if (kanjiHelper == null) {
        kanjiHelper = new GetKanjiHelper(strokeCallback, exampleKanjiCallback);
      }
      kanjiHelper.getSvg(mKanji);
      kanjiHelper.getKanjiExample(mKanji);

      kanjiTv.setText(String.format(kanji_, mKanji));
      strokeCountTv.setText(String.format(strokeCount, kanj.getStroke()));

      kanjiTv.setVisibility(VISIBLE);
    } else {
      kanjiTv.setVisibility(GONE);
    }

    if (kanj.getOn() != null) {
      // Readings and meanings are stored with '|' between entries and shown comma-separated, so
      // 'a|b' becomes 'a, b'.
      onTv.setText(String.format(on, kanj.getOn().replaceAll("\\|", ", ")));
      onTv.setVisibility(VISIBLE);
    } else {
      onTv.setVisibility(GONE);
    }

    if (kanj.getMean() != null) {
      meanTv.setText(String.format(mean, kanj.getMean().replaceAll("\\|", ", ")));
      meanTv.setVisibility(VISIBLE);
    } else {
      meanTv.setVisibility(GONE);
    }

    if (kanj.getKun() != null) {
      kunTv.setText(String.format(kun, kanj.getKun().replaceAll("\\|", ", ")));
      kunTv.setVisibility(VISIBLE);
    } else {
      kunTv.setVisibility(GONE);
    }

    levelJLPTTv.setText(String.format(levelJLPT, kanj.getJlpt()));
  }

  /**
   * The stroke drawing section shows only for a non-null, non-empty SVG string and is hidden
   * otherwise.
   */
  private StringCallback strokeCallback = s -> {
    if (s != null && !s.isEmpty()) {
      svgLayout.setVisibility(VISIBLE);
      svgCanvasView.init(s);
    } else {
      svgLayout.setVisibility(GONE);
    }
  };
  /**
   * A null or empty list hides the example section; otherwise the adapter is created once, and
   * later lists come with mKanji as both query and converted text.
   */
  private ListStringCallback exampleKanjiCallback = new ListStringCallback() {
    @Override
    public void onError(String error) {

    }

    @Override
    public void execute(List<String> list) {
      if (list == null || list.isEmpty()) {
        exampleLl.setVisibility(GONE);
        return;
      }
      exampleLl.setVisibility(VISIBLE);

      if (exampleKanjiAdapter == null) {
        if (getContext() != null) {
          exampleKanjiAdapter = new ExampleKanjiAdapter(list, mKanji, mKanji);
          exampleKanjiAdapter.setOnItemClickListener(itemExampleKanjiClick);
          recyclerViewExample.setHasFixedSize(true);
          recyclerViewExample.setAdapter(exampleKanjiAdapter);
        }
      } else {
        exampleKanjiAdapter.setQuery(mKanji);
        exampleKanjiAdapter.setConverted(mKanji);
        exampleKanjiAdapter.setNewData(list);
      }
    }
  };
  /**
   * Entries must contain '|'; the part before the first '|' is trimmed and submitted, so ' 日本 |x'
   * submits '日本', and entries without '|' are ignored. The full entry goes to history under tab 0,
   * and the pane scrolls to the top.
   */
  private BaseQuickAdapter.OnItemClickListener itemExampleKanjiClick = (adapter, view, position) -> {
    String s = exampleKanjiAdapter.getItem(position);
    if (s == null || !s.contains("|")) return;
    String kanjiE = s.substring(0, s.indexOf("|"));
    kanjiE = kanjiE.trim();

    if (searchView != null) {
      searchView.setQuery(kanjiE, true);
    }
    contentKanjiNS.scrollTo(0, 0);
    HistoryDB.saveWord(new HistoryWord(s, System.currentTimeMillis(), 0));
  };
  /**
   * Tapping a kanji in the grid shows it in the detail pane without running a new search.
   */
  private KanjiCallback itemClickKanjiCallback = this::loadKanjiData;
  private ListKanjiCallback listKanjiCallback = new ListKanjiCallback() {
    @Override
    public void onLoading() {
      if (progressBar.getVisibility() == GONE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (searchView.hasFocus()) searchView.clearFocus();
    }

    @Override
    public void onGetKanjiSuccess(List<Kanji> list, String key) {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }

      // A null list means failure and an empty list means no result; both hide the detail pane and
      // return before the grid or pane is filled.
      if (list == null) {
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.something_wrong),
            Toast.LENGTH_SHORT).show();
        if (contentKanjiNS.getVisibility() != GONE) {
          contentKanjiNS.setVisibility(GONE);
        }
        return;
      } else if (list.isEmpty()) {
        if (contentKanjiNS.getVisibility() != GONE) {
          contentKanjiNS.setVisibility(GONE);
        }
        Toast.makeText(getContext(), getContext().getString(R.string.no_result, key),
            Toast.LENGTH_SHORT).show();
        return;
      } else if (contentKanjiNS.getVisibility() != VISIBLE) {
        contentKanjiNS.setVisibility(VISIBLE);
      }

      // The grid appears only for two or more results, with as many spans as results when that is
      // below column - 1 and column - 1 otherwise; example: with column 9, three results give 3
      // spans and twelve give 8.
      if (list.size() >= 2) {
        recyclerViewKanji.setVisibility(VISIBLE);
        if (list.size() < column - 1) {
          recyclerViewKanji.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        } else {
          recyclerViewKanji.setLayoutManager(new GridLayoutManager(getContext(), column - 1));
        }
        if (kanjiAdapter == null) {
          kanjiAdapter = new KanjiSearchAdapter(list, itemClickKanjiCallback);
          recyclerViewKanji.setHasFixedSize(true);
          recyclerViewKanji.setAdapter(kanjiAdapter);
        } else {
          kanjiAdapter.setNewData(list);
        }
      } else {
        recyclerViewKanji.setVisibility(GONE);
      }
      // The first result always fills the detail pane, whether or not the grid is shown.
      loadKanjiData(list.get(0));
    }

    @Override
    public void onGetKanjiFail(String key) {
      Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
          Toast.LENGTH_SHORT).show();
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
      if (contentKanjiNS.getVisibility() != GONE) {
        contentKanjiNS.setVisibility(GONE);
      }
    }
  };

  private ListSentenceCallback listSentenceCallback = new ListSentenceCallback() {
    @Override
    public void onLoading() {
      if (progressBar.getVisibility() == GONE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (searchView.hasFocus()) searchView.clearFocus();
    }

    @Override
    public void onGetSentenceSuccess(List<Example> list, String key, String converted) {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
      // A null or empty list only shows a toast and keeps the previous sentences on screen.
      if (list == null) {
        Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
            Toast.LENGTH_SHORT).show();
        return;
      } else if (list.isEmpty()) {
        Toast.makeText(getContext(), getContext().getString(R.string.no_result, key),
            Toast.LENGTH_SHORT).show();
        return;
      }
      // The first successful list starts the sentence furigana worker and creates the adapter;
      // later lists only replace its data.
      if (sentenceAdapter == null) {
        setupHandlerSentenceFurigana();
        sentenceAdapter = new ExampleAdapter(getContext(), mHandlerSentenceFurigana, list,
            itemExampleClickListener, speakExampleClickListener);
        rvSentence.setAdapter(sentenceAdapter);
      } else {
        sentenceAdapter.setNewData(list);
      }
    }

    @Override
    public void onGetSentenceFail(String key) {
      Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
          Toast.LENGTH_SHORT).show();
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
    }
  };
  /**
   * Removes every 「...」 segment (shortest match) and all square brackets before speaking, so
   * 'A「b」[c]' is spoken as 'Ac'.
   */
  private StringCallback speakExampleClickListener = new StringCallback() {
    @Override
    public void execute(String s) {
      if (speakTextHelper != null) {
        speakTextHelper.SpeakText(s.replaceAll("「.*?」", "")
            .replaceAll("]", "")
            .replaceAll("\\[", ""), getContext());
      }
    }
  };
  /**
   * Creates the three grammar furigana workers with mode argument 2 on the first call and
   * otherwise only clears their queues, so each new grammar adapter reuses the same workers. Their
   * listeners write into different views of a row: the example view, grammar_fv and usage_fv.
   */
  private void setupHandlerGrammar() {
    if (mHandlerFuriganaEx == null) {
      Handler responseHandlerExampleFurigana = new Handler();
      mHandlerFuriganaEx = new HandlerThreadFurigana<>(responseHandlerExampleFurigana,
          getContext(), 2);
      mHandlerFuriganaEx.setHandlerFuriganaListener((target, furigana) -> {
        if (target != null && furigana != null) {
          target.getExampleFuriganaView().text_set(furigana, -1, -1);
        }
      });
      mHandlerFuriganaEx.start();
      mHandlerFuriganaEx.getLooper();
    } else {
      mHandlerFuriganaEx.clearQueue();
    }
    if (mHandlerFuriganaGrammar == null) {
      Handler responseHandlerGrammarFurigana = new Handler();
      mHandlerFuriganaGrammar = new HandlerThreadFurigana<>(responseHandlerGrammarFurigana,
          getContext(), 2);
      mHandlerFuriganaGrammar.setHandlerFuriganaListener((target, furigana) -> {
        if (target != null && furigana != null) {
          FuriganaView grammarFv = ((FuriganaView) target.getView(R.id.grammar_fv));
          grammarFv.text_set(furigana, -1, -1);
        }
      });
      mHandlerFuriganaGrammar.start();
      mHandlerFuriganaGrammar.getLooper();
    } else {
      mHandlerFuriganaGrammar.clearQueue();
    }
    if (mHandlerFuriganaUsage == null) {
      Handler responseHandlerUsageFurigana = new Handler();
      mHandlerFuriganaUsage = new HandlerThreadFurigana<>(responseHandlerUsageFurigana,
          getContext(), 2);
      mHandlerFuriganaUsage.setHandlerFuriganaListener((target, furigana) -> {
        if (target != null && furigana != null) {
          FuriganaView usageFv = ((FuriganaView) target.getView(R.id.usage_fv));
          usageFv.text_set(furigana, -1, -1);
        }
      });
      mHandlerFuriganaUsage.start();
      mHandlerFuriganaUsage.getLooper();
    } else {
      mHandlerFuriganaUsage.clearQueue();
    }
  }

  private ListGrammarCallback listGrammarCallback = new ListGrammarCallback() {
    @Override
    public void onLoading() {
      if (progressBar.getVisibility() == GONE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (searchView.hasFocus()) searchView.clearFocus();
    }

    @Override
    public void onGetGrammarSuccess(List<Grammar> list, String key) {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
      // A null list fails the pending page when paging, or shows an error toast otherwise; either
      // way paging stops.
      if (list == null) {
        if (isLoading) {
          grammarAdapter.loadMoreFail();
        } else {
          Toast.makeText(getContext(), getContext().getString(R.string.something_wrong),
              Toast.LENGTH_SHORT).show();
        }
        isLoading = false;
        return;
      }
      // An empty page ends load-more, while an empty first search only shows a no-result toast.
      if (list.isEmpty()) {
        if (isLoading) {
          grammarAdapter.loadMoreComplete();
          grammarAdapter.loadMoreEnd();
          isLoading = false;
        } else {
          Toast.makeText(getContext(), getContext().getString(R.string.no_result, key),
              Toast.LENGTH_SHORT).show();
        }
      } else {
        // The existing adapter is reused only when the result key still matches the box text;
        // paging appends and marks the end when the page is shorter than GrammarDB.LIMIT_QUERY,
        // and a repeat search clears the workers' queues and replaces the data.
        if (grammarAdapter != null && searchView.getQuery().toString().trim().equals(key)) {
          if (isLoading) {
            grammarAdapter.loadMoreComplete();
            if (list.size() < GrammarDB.LIMIT_QUERY) {
              grammarAdapter.loadMoreEnd();
            }
            grammarAdapter.addData(list);
          } else {
            if (mHandlerFuriganaEx != null) mHandlerFuriganaEx.clearQueue();
            if (mHandlerFuriganaGrammar != null) mHandlerFuriganaGrammar.clearQueue();
            if (mHandlerFuriganaUsage != null) mHandlerFuriganaUsage.clearQueue();
            currentPage = 1;
            grammarAdapter.setNewData(list);
          }
        } else {
          // Otherwise a new adapter is built; load-more is turned on only if the first page is
          // full, because a shorter page means no more results.
          currentPage = 1;
          setupHandlerGrammar();
          grammarAdapter = new GrammarAdapter(list,
              LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName())
                  .equals("vi"), mHandlerFuriganaEx, mHandlerFuriganaGrammar, mHandlerFuriganaUsage,
              speakExampleClickListener, itemExampleClickListener);
          if (list.size() >= GrammarDB.LIMIT_QUERY) {
            grammarAdapter.setLoadMoreView(new CustomLoadMoreView());
            grammarAdapter.setEnableLoadMore(true);
            grammarAdapter.setOnLoadMoreListener(QuickSearchContent.this, rvGrammar);
          }
          rvGrammar.setAdapter(grammarAdapter);
          rvGrammar.scrollToPosition(0);
        }
        // Example: a new search loads page 1 and leaves currentPage at 2, so the first load-more
        // asks for page 2 and the next for page 3.
        currentPage++;
        isLoading = false;
      }
    }

    // Only a paging failure is reported to the adapter; a failed first search hides the spinner
    // and shows no toast.
    @Override
    public void onGetGrammarFail(String key) {
      if (progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(GONE);
      }
      if (isLoading && grammarAdapter != null) {
        grammarAdapter.loadMoreFail();
      }
      isLoading = false;
    }
  };

  private ListStringCallback suggestWordCallback = new ListStringCallback() {
    @Override
    public void onError(String error) {

    }

    @Override
    public void execute(List<String> list) {
      // The first two entries hold the query and its converted form.
      String key = list.remove(0).trim();
      String converted = list.remove(0).trim();
      // The remaining entries are the suggestions; with none left the list is hidden, but the
      // adapter still receives the empty list.
      if (list.isEmpty()) {
        rvSuggestion.setVisibility(GONE);
      } else {
        rvSuggestion.setVisibility(VISIBLE);
      }

      if (suggestAdapter == null) {
        if (getContext() != null) {
          suggestAdapter = new SuggestionAdapter(list, key, converted);
          suggestAdapter.setOnItemClickListener(itemSuggestionClick);
          rvSuggestion.setAdapter(suggestAdapter);
        }
      } else {
        if (suggestAdapter == null) return;
        suggestAdapter.setQuery(key);
        suggestAdapter.setConverted(converted);
        suggestAdapter.setNewData(list);
      }
    }
  };
  /**
   * Suggestions may carry extra data after '|'; only the part before the first '|' is submitted,
   * so 'abc|def' submits 'abc', and the pending suggestion request is cancelled.
   */
  private BaseQuickAdapter.OnItemClickListener itemSuggestionClick = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      String wordE = suggestAdapter.getItem(position);
      if (wordE != null && !wordE.isEmpty() && wordE.contains("|")) {
        wordE = wordE.substring(0, wordE.indexOf("|"));
      }

      if (searchView != null) {
        searchView.setQuery(wordE, true);
        suggestionHelper.clearDisposable();
      }
    }
  };

  /**
   * Requests the next grammar page for the trimmed box text using currentPage; isLoading stays
   * true until the grammar callback finishes, which blocks duplicate requests.
   */
  @Override
  public void onLoadMoreRequested() {
    if (!isLoading) {
      isLoading = true;
      String query = "";
      if (searchView != null && searchView.getQuery() != null) {
        query = searchView.getQuery().toString();
      }
      if (searchHelper != null) {
        searchHelper.getListGrammar(query.trim(), currentPage,
            LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName())
                .equals("vi"));
      }
    }
  }

  @Override
  public boolean onQueryTextChange(String s) {
    if (preferenceHelper.isShowQuickSuggestion()) {
      loadSuggestion(s.trim());
    }
    // Returning false lets SearchView keep its default handling of text changes.
    return false;
  }

  /**
   * Cancels the previous request before sending a new one, so only suggestions for the latest text
   * arrive; the word and sentence tabs share the word suggester and pass the tab index, and every
   * request asks for page 1.
   */
  private void loadSuggestion(String query) {
    if (suggestionHelper != null) {
      suggestionHelper.clearDisposable();
    }
    if (suggestionHelper == null) {
      suggestionHelper = new GetSuggestHelper();
    }
    suggestionHelper.setSuggestListener(suggestWordCallback);
    switch (tabHost.getCurrentTab()) {
      case 0:
      case 2:
        suggestionHelper.getListWordSuggest(query, 1, tabHost.getCurrentTab());
        break;
      case 1:
        suggestionHelper.getListKanjiSuggest(query, 1, getContext());
        break;
      case 3:
        suggestionHelper.getListGrammarSuggest(query, 1,
            LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName())
                .equals("vi"));
        break;
    }
  }

  /**
   * EventBus calls this on the main thread for settings events; on back, a focused field only
   * loses focus, and only a back with no focus is passed on as ON_BACK_QUICK_SEARCH.
   */
  public void onEventMainThread(@NonNull EventSettingsHelper data) {
    switch (data.getStateChange()) {
      case SHOW_SETTING:
        BottomSheetHelper.showBottomSheetSetting(getContext());
        break;
      case BACK_QUICK_SEARCH:
        if (searchView.hasFocus()) {
          searchView.clearFocus();
        } else {
          EventBus.getDefault()
              .post(new EventSettingsHelper(EventSettingsHelper.StateChange.ON_BACK_QUICK_SEARCH));
        }
        break;
    }
  }

  /**
   * A short and a long home press both collapse the panel by posting the same event.
   */
  @Override
  public void onHomePressed() {
    EventBus.getDefault()
        .post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
  }

  @Override
  public void onHomeLongPressed() {
    EventBus.getDefault()
        .post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
  }

  /**
   * Builds the tracker from the global_tracker config on first use, so a constructor must have set
   * sAnalytics before any tracking call.
   */
  synchronized public Tracker getDefaultTracker() {
    if (sTracker == null) {
      sTracker = sAnalytics.newTracker(R.xml.global_tracker);
    }
    return sTracker;
  }

  synchronized public void sendTrackerScreen(String screen) {
    Tracker tracker = getDefaultTracker();
    tracker.setScreenName(screen);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * Sends one event hit with the given category, action and label through the shared tracker.
   */
  synchronized public void sendTrackerEvent(String category, String action, String label) {
    Tracker tracker = getDefaultTracker();
    tracker.send(new HitBuilders.EventBuilder().setCategory(category)
        .setAction(action)
        .setLabel(label)
        .build());
  }

  /**
   * Hover panel lifecycle hooks; no work is done when the panel is shown or hidden.
   */
  @Override
  public void onShown() {

  }

  @Override
  public void onHidden() {

  }

  /**
   * Asks the hover host to show this content full screen; getView hands back this view as the
   * panel's content.
   */
  @Override
  public boolean isFullscreen() {
    return true;
  }

  @NonNull
  @Override
  public View getView() {
    return this;
  }
}
