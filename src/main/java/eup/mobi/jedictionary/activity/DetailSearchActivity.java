/*
 * Shows the search results for one word across four pager tabs: word, kanji, sentence and grammar.
 * onCreate reads the word and the starting tab from intent extras and builds the four fragments
 * with that word. When a tab is selected, onTabSelected asks a SearchHelper, built from those same
 * fragments, for that tab's results, but only if the tab is marked stale. execute() swaps in a new
 * word and marks every tab stale except the one showing, so switching tabs later starts a fresh
 * lookup. Each search and the initial open store a history entry with the word and tab position.
 */
package eup.mobi.jedictionary.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.MainViewPagerAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.fragment.GrammarFragment;
import eup.mobi.jedictionary.fragment.KanjiFragment;
import eup.mobi.jedictionary.fragment.SentenceFragment;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.fragment.WordFragment;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.SearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BannerEvent so the banner can pad the content, StringCallback to receive a new word,
 * and the tab listener to load tabs lazily.
 */
public class DetailSearchActivity extends BaseActivity implements BannerEvent, StringCallback, TabLayout.BaseOnTabSelectedListener {
    private SentenceFragment sentenceFragment;
    private KanjiFragment kanjiFragment;
    private WordFragment wordFragment;
    private GrammarFragment grammarFragment;
    private SearchHelper searchHelper;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tool_bar_title)
    TextView toolbarTitle;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    /**
     * Defaults to "" so the isEmpty checks hold when no "WORD" extra arrives.
     */
    private String word = "";
    /**
     * Pager index of the tab to open first. 0 is word, 1 kanji, 2 sentence and 3 grammar, matching
     * the order of the fragments list.
     */
    private int currentTab = 0;
    /**
     * These start true because the fragments are created with the intent's word, so selecting a
     * tab before any execute() call starts no search.
     */
    private boolean isLoadedTabWord = true;
    private boolean isLoadedTabSentence = true;
    private boolean isLoadedTabKanji = true;
    private boolean isLoadedTabGrammar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_search);
        // Binding must come first because getDataFromIntent writes into toolbarTitle. The intent
        // must be read before initUi, which creates the fragments with the word and opens the
        // pager at currentTab.
        ButterKnife.bind(this);
        getDataFromIntent();
        initUi();

        AdsmodBanner banner = new AdsmodBanner(this);
        banner.createBanner(containerAdView, false);
    }

    @Override
    public void execute(String word) {
        // Does nothing while the title view is unbound; the binding's unbind sets it to null.
        if (toolbarTitle != null) {
            toolbarTitle.setText(word);
            this.word = word;
            isLoadedTabWord = false;
            isLoadedTabKanji = false;
            isLoadedTabSentence = false;
            isLoadedTabGrammar = false;

            // This local shadows the field, so the field keeps the intent's starting tab.
            int currentTab = tabLayout.getSelectedTabPosition();

            // Only the visible tab stays marked loaded. For example, with tab 2 showing, only
            // isLoadedTabSentence is true, and a later switch to tab 0 calls getListWord with the
            // new word.
            switch (currentTab) {
                case 0:
                    isLoadedTabWord = true;
                    break;
                case 1:
                    isLoadedTabKanji = true;
                    break;
                case 2:
                    isLoadedTabSentence = true;
                    break;
                case 3:
                    isLoadedTabGrammar = true;
                    break;
            }
        }
    }

    private void initUi() {
        setupTabLayoutAndViewPager();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupTabLayoutAndViewPager() {
        List<Fragment> fragments = new ArrayList<>();

        wordFragment = WordFragment.newInstance(word);
        fragments.add(wordFragment);
        kanjiFragment = KanjiFragment.newInstance(word);
        fragments.add(kanjiFragment);
        sentenceFragment = SentenceFragment.newInstance(word);
        fragments.add(sentenceFragment);
        grammarFragment = GrammarFragment.newInstance(word);
        fragments.add(grammarFragment);

        // A limit of 3 keeps up to three pages on each side alive, so all four fragments held by
        // SearchHelper stay created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments, this));

        tabLayout.setupWithViewPager(viewPager);
        // The tab listener is added only after this jump, so the initial selection never reaches
        // onTabSelected. History for the opening tab is saved just below instead.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        if (!word.isEmpty())
            HistoryDB.saveWord(new HistoryWord(word, System.currentTimeMillis(), viewPager.getCurrentItem()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_setting:
                showBottomSheetSetting();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        SettingBottomSheetDF bottomSheetDF = new SettingBottomSheetDF();
        bottomSheetDF.show(getSupportFragmentManager(), bottomSheetDF.getTag());
    }

    public void getDataFromIntent() {
        Bundle data = getIntent().getExtras();

        if (data != null) {
            // Missing extras fall back to an empty word and tab 0.
            word = data.getString("WORD", "");
            currentTab = data.getInt("CURRENT_TAB", 0);
        }
        toolbarTitle.setText(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        // The cast requires layoutContent to sit directly in a CoordinatorLayout. A bottom margin
        // equal to the banner height keeps the content clear of the ad.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bannerHeight);
        layoutContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onEventMainThread(AdsmobHelper adsmobHelper) {
        super.onEventMainThread(adsmobHelper);
        // After the base class handles the event, only REMOVE_ADS is acted on here: it hides the
        // ad container and drops the margin to 0.
        switch (adsmobHelper.getState()) {
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Created on the first tab selection, after setupTabLayoutAndViewPager has filled all four
        // fragment fields.
        if (searchHelper == null)
            searchHelper = new SearchHelper(wordFragment, kanjiFragment, sentenceFragment, grammarFragment);

        switch (tab.getPosition()) {
            case 0: // word
                // An early return for an already loaded tab also skips the history save at the
                // end, so history is written only when a search actually runs.
                if (isLoadedTabWord) return;
                searchHelper.getListWord(word, this);
                isLoadedTabWord = true;
                trackerEvent("search", "submit", "word");
                break;
            case 1: // kanji
                if (isLoadedTabKanji) return;
                isLoadedTabKanji = true;
                searchHelper.getListKanji(word);
                trackerEvent("search", "submit", "kanji");
                break;
            case 2: // sentence
                if (isLoadedTabSentence) return;
                isLoadedTabSentence = true;
                searchHelper.getListSentence(word, this);
                trackerEvent("search", "submit", "sentence");
                break;
            case 3: // grammar
                if (isLoadedTabGrammar) return;
                isLoadedTabGrammar = true;
                // Grammar results depend on whether the language code of the current database is
                // "vi".
                boolean isVietnamese = LanguageHelper
                        .getCurrentLanguageCodeByDatabaseName(
                                new PreferenceHelper(this, "eup.mobi.jedictionary")
                                        .getCurrentDatabaseName())
                        .equals("vi");

                searchHelper.getListGrammar(word, 1, isVietnamese);
                trackerEvent("search", "submit", "grammar");
                break;
        }

        // Records the word with the position of the tab just searched, which is then stored in
        // history.
        if (!word.isEmpty()) {
            int pos = tab.getPosition();
            HistoryDB.saveWord(new HistoryWord(word, System.currentTimeMillis(), pos));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
