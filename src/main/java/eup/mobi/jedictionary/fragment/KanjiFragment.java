/*
 * Shows the kanji found for a search query and the details of the one selected. The query comes
 * from the fragment arguments or from a tapped example word and goes to SearchHelper, with this
 * fragment as the ListKanjiCallback. Its onLoading, onGetKanjiSuccess and onGetKanjiFail overrides
 * switch between a placeholder and the content. The first result, or a kanji tapped in the grid,
 * goes through loadData, which fills the text views and asks GetKanjiHelper for stroke-order data
 * and examples. Those answers arrive through strokeCallback and exampleCallback, which are built
 * in the constructor before any view exists.
 */
package eup.mobi.jedictionary.fragment;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.ExampleKanjiAdapter;
import eup.mobi.jedictionary.adapter.KanjiSearchAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.google.admob.AdsNative;
import eup.mobi.jedictionary.interfaces.KanjiCallback;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetKanjiHelper;
import eup.mobi.jedictionary.utils.word.MiniKanjiMapHelper;
import eup.mobi.jedictionary.utils.word.SearchHelper;
import eup.mobi.jedictionary.view.svgview.SVGCanvasView;

import java.util.List;

public class KanjiFragment extends BaseFragment implements ListKanjiCallback {
    /**
     * Format patterns filled through String.format in loadData; ButterKnife sets them during
     * binding, so they are null before onViewCreated.
     */
    @BindString(R.string.kun)
    String kun;

    @BindString(R.string.on)
    String on;

    @BindString(R.string.strokeCount)
    String strokeCount;

    @BindString(R.string.mean)
    String mean;

    @BindView(R.id.content_example_ll)
    LinearLayout exampleLl;
    @BindView(R.id.svg_view)
    SVGCanvasView svgCanvasView;
    @BindView(R.id.layout_content_ns)
    NestedScrollView layoutContent;
    @BindView(R.id.list_kanji_rv)
    RecyclerView recyclerViewKanji;
    @BindView(R.id.example_rv)
    RecyclerView recyclerViewExample;

    // Views
    @BindView(R.id.kanji_tv)
    TextView kanjiTv;

    @BindView(R.id.kun_tv)
    TextView kunTv;

    @BindView(R.id.on_tv)
    TextView onTv;

    @BindView(R.id.stroke_count_tv)
    TextView strokeCountTv;

    @BindView(R.id.level_jlpt_tv)
    TextView levelJLPTTv;

    @BindView(R.id.mean_tv)
    TextView meanTv;

    @BindView(R.id.svg_layout_ll)
    LinearLayout svgLayout;

    @BindView(R.id.content_kanji_rl)
    RelativeLayout contentKanjiRl;

    @BindView(R.id.native_ads_cv)
    CardView nativeAdsCv;

    @BindView(R.id.ad_view)
    UnifiedNativeAdView adView;

    //Place holder
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImg;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;

    @BindString(R.string.kanji_)
    String kanji_;

    @BindString(R.string.levelJLPT)
    String levelJLPT;

    private KanjiSearchAdapter kanjiAdapter;
    /**
     * Created once, on the first non-empty example list that arrives while a context exists, then
     * reused with new data for each later kanji.
     */
    private ExampleKanjiAdapter exampleAdapter;
    private AdsNative adsNative;
    private PreferenceHelper preferenceHelper;
    private StringCallback actionSearchListener;
    /**
     * The kanji now on screen; showAddBottomSheet reads it and does nothing while it is null.
     */
    private Kanji kanji;

    /**
     * Trimmed character of the displayed kanji, passed as both query and converted text to the
     * example adapter.
     */
    private String mKanji = "";
    private SearchHelper searchHelper;

    private StringCallback strokeCallback;

    /**
     * Number of 40 dp cells that fit across the full display width; set in onViewCreated and used
     * to size the result grid.
     */
    private int column;
    private GetKanjiHelper kanjiHelper;

    /**
     * All four callbacks only touch views when they run, so they can be built here before binding,
     * as long as they are not invoked until after onViewCreated.
     */
    public KanjiFragment() {
        itemClickKanjiCallback = (kanji) -> loadData(kanji);
        exampleCallback = new ListStringCallback() {
            @Override
            public void execute(List<String> list) {
                // A null or empty list hides the example section instead of showing an empty list.
                if (list != null && !list.isEmpty()) {
                    exampleLl.setVisibility(View.VISIBLE);
                    if (exampleAdapter == null && getContext() != null) {
                        exampleAdapter = new ExampleKanjiAdapter(list, mKanji, mKanji);
                        exampleAdapter.setOnItemClickListener(itemExampleClick);
                        recyclerViewExample.setHasFixedSize(true);
                        recyclerViewExample.setAdapter(exampleAdapter);
                    } else if (exampleAdapter != null) {
                        exampleAdapter.setQuery(mKanji);
                        exampleAdapter.setConverted(mKanji);
                        exampleAdapter.setNewData(list);
                        if (recyclerViewExample.getAdapter() != exampleAdapter)
                            recyclerViewExample.setAdapter(exampleAdapter);
                    }
                } else
                    exampleLl.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg) {

            }
        };

        itemExampleClick = (adapter, view, position) -> {
            String word = exampleAdapter.getItem(position);

            // Only items containing '|' start a search, and only the text before the first '|' is
            // used; for example "abc | def" becomes "abc".
            if (word != null && word.contains("|")) {
                word = word.substring(0, word.indexOf("|")).trim();

                if(actionSearchListener != null)
                    actionSearchListener.execute(word);

                // Inside a lambda, this is the fragment, so results of this search come back to
                // onGetKanjiSuccess like the initial query.
                if (searchHelper == null)
                    searchHelper = new SearchHelper(this);
                searchHelper.getListKanji(word);
                // Jumps back to the top so the new result is visible, then records the word in
                // history with the current time.
                layoutContent.scrollTo(0, 0);
                HistoryDB.saveWord(new HistoryWord(word, System.currentTimeMillis(), 0));
            }
        };

        strokeCallback = strokeOrder -> {
            // An empty or null stroke-order string hides the drawing panel rather than
            // initialising the canvas with nothing.
            if (strokeOrder != null && !strokeOrder.isEmpty()) {
                svgLayout.setVisibility(View.VISIBLE);
                svgCanvasView.init(strokeOrder);
            } else
                svgLayout.setVisibility(View.GONE);
        };
    }

    /**
     * The keyword is stored under "QUERY", which initUi reads to start the first search.
     */
    public static KanjiFragment newInstance(String keyword) {

        Bundle args = new Bundle();
        args.putString("QUERY", keyword);
        KanjiFragment fragment = new KanjiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ListStringCallback exampleCallback;

    private BaseQuickAdapter.OnItemClickListener itemExampleClick;

    private KanjiCallback itemClickKanjiCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent fragment that implements StringCallback is preferred over the activity; if
        // neither does, the listener stays null and example clicks skip it.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof StringCallback) {
            actionSearchListener = (StringCallback) parentFragment;
        } else if (getActivity() instanceof StringCallback) {
            actionSearchListener = (StringCallback) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kanji, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);

        if (getActivity() == null) return;

        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");

        Point size = new Point();
        // From API 17, getRealSize gives the full physical display size; older versions fall back
        // to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            getActivity().getWindowManager().
                    getDefaultDisplay().
                    getRealSize(size);
        } else getActivity().getWindowManager().
                getDefaultDisplay().
                getSize(size);

        // For example, a 1080 px wide screen at 3x density gives 40 dp = 120 px, so column = 1080
        // / 120 = 9.
        column = size.x / LayoutHelper.dpToPx(40, getActivity());
        initUi();
        trackerScreen("search_kanji");
    }

    private void initUi() {
        recyclerViewKanji.setNestedScrollingEnabled(false);
        recyclerViewExample.setNestedScrollingEnabled(false);

        // Detail sections start hidden and are shown only once data for them arrives.
        svgLayout.setVisibility(View.GONE);
        contentKanjiRl.setVisibility(View.GONE);
        exampleLl.setVisibility(View.GONE);

        Bundle args = getArguments();
        // With no "QUERY" argument, no search is started and the screen stays blank until
        // something calls loadData.
        if (args != null && args.containsKey("QUERY")) {
            searchHelper = new SearchHelper(this);
            searchHelper.getListKanji(args.getString("QUERY"));
        }
    }

    /**
     * Shows either the placeholder or the scrolling content, never both.
     */
    private void showHidePlaceHolder(boolean isShow) {
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutContent.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike showHidePlaceHolder, this leaves the content visible too, with a transparent
     * placeholder background and only the progress bar showing.
     */
    private void showLoadingPlaceHolder() {
        if (getActivity() == null) return;

        placeHolder.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        placeHolderTv.setVisibility(View.GONE);
        placeHolderImg.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        placeHolder.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.VISIBLE);
    }

    private void showErrorPlaceHolder(String msg) {
        // Visibility is switched before the activity check, so the placeholder appears even when
        // no message text can be set.
        showHidePlaceHolder(true);
        if (getActivity() == null) return;

        placeHolderTv.setText(getActivity().getResources().getString(R.string.something_wrong) + "\n" + msg);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    private void showNoResultPlaceHolder(String keyword) {
        showHidePlaceHolder(true);
        if (getActivity() == null) return;

        placeHolderTv.setText(String.format(getActivity().getResources().getString(R.string.no_result), keyword));
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        showLoadingPlaceHolder();
    }

    @Override
    public void onGetKanjiSuccess(List<Kanji> list, String keyword) {
        // A null list counts as an error, while an empty list counts as no result for the keyword.
        if (list != null) {
            if (list.isEmpty())
                showNoResultPlaceHolder(keyword);
            else {
                showHidePlaceHolder(false);

                // The grid is shown only when there are at least two results; a single result is
                // shown directly in the details.
                if (list.size() >= 2) {
                    recyclerViewKanji.setVisibility(View.VISIBLE);
                    // The span count is the list size, capped at column - 1; with column = 9,
                    // three results give 3 spans and twenty give 8.
                    if (list.size() < column - 1)
                        recyclerViewKanji.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
                    else
                        recyclerViewKanji.setLayoutManager(new GridLayoutManager(getActivity(), column - 1));

                    if (kanjiAdapter == null) {
                        kanjiAdapter = new KanjiSearchAdapter(list, itemClickKanjiCallback);
                        recyclerViewKanji.setHasFixedSize(true);
                        recyclerViewKanji.setAdapter(kanjiAdapter);
                    } else {
                        kanjiAdapter.setNewData(list);
                        // The adapter is set again only when the RecyclerView no longer holds it.
                        if (recyclerViewKanji.getAdapter() != kanjiAdapter)
                            recyclerViewKanji.setAdapter(kanjiAdapter);
                    }

                } else
                    recyclerViewKanji.setVisibility(View.GONE);

                // The first result is always shown in detail, whether or not the grid is visible.
                loadData(list.get(0));
            }
        } else showErrorPlaceHolder("Null");
    }

    @OnClick({R.id.add_btn, R.id.redraw_ib})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                showAddBottomSheet();
                break;

            case R.id.redraw_ib:
                // Turns the button half a turn around its centre over 500 ms. Fill-after keeps it
                // at 180 degrees, and each later click restarts from 0.
                RotateAnimation rotate = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                rotate.setDuration(500);

                view.startAnimation(rotate);
                svgCanvasView.clear();
                break;
            default:
                break;
        }
    }

    private void showAddBottomSheet() {
        if (kanji != null) {
            // On and kun readings are joined into one string with "」 「" between them.
            AddWordToGroupBSDF addWordToGroupBSDF = AddWordToGroupBSDF.
                    newInstance(
                            "kanji",
                            kanji.getKanji(),
                            kanji.getOn() + "」 「" + kanji.getKun(),
                            kanji.getMean(),
                            kanji.getId());
            addWordToGroupBSDF.show(getChildFragmentManager(), addWordToGroupBSDF.getTag());
        }
    }

    private void loadData(Kanji kanji) {
        // A native ad load is requested on every call, and the AdsNative instance is created once
        // and reused.
        if (adsNative == null) adsNative = new AdsNative(getActivity());
        adsNative.loadNativeAds(nativeAdsCv, adView);

        // Stored even when null, which disables the add button's bottom sheet.
        this.kanji = kanji;
        if (kanji != null) {
            contentKanjiRl.setVisibility(View.VISIBLE);
            if (kanji.getKanji() != null) {
                mKanji = kanji.getKanji().trim();

                // Created once and reused; its stroke and example results arrive through the
                // callbacks built in the constructor.
                if(kanjiHelper == null)
                    kanjiHelper = new GetKanjiHelper(strokeCallback, exampleCallback);

                kanjiHelper.getSvg(mKanji);
                kanjiHelper.getKanjiExample(mKanji);

                String furigana = MiniKanjiMapHelper.getResult(mKanji);
                // Furigana is appended only for the "ja_vi" database when the preference is on,
                // the lookup is non-empty and it differs from the kanji itself.
                if(preferenceHelper.getCurrentDatabaseName().equals("ja_vi") &&
                        preferenceHelper.isShowFurigana() && !furigana.isEmpty() && !furigana.equals(mKanji))
                    kanjiTv.setText(String.format(kanji_, mKanji + " 「"+furigana+"」"));
                else
                    kanjiTv.setText(String.format(kanji_, mKanji));

                // Stroke count is updated only when the kanji text exists; otherwise the previous
                // value remains.
                strokeCountTv.setText(String.format(strokeCount, kanji.getStroke()));
                kanjiTv.setVisibility(View.VISIBLE);
            } else
                kanjiTv.setVisibility(View.GONE);

            if (kanji.getOn() != null) {
                // '|' is escaped because replaceAll takes a regex; "a|b" is shown as "a, b". The
                // same applies to meanings and kun readings.
                onTv.setText(String.format(on, kanji.getOn().replaceAll("\\|", ", ")));
                onTv.setVisibility(View.VISIBLE);
            } else
                onTv.setVisibility(View.GONE);

            if (kanji.getMean() != null) {
                meanTv.setText(String.format(mean, kanji.getMean().replaceAll("\\|", ", ")));
                meanTv.setVisibility(View.VISIBLE);
            } else
                meanTv.setVisibility(View.GONE);

            if (kanji.getKun() != null) {
                kunTv.setText(String.format(kun, kanji.getKun().replaceAll("\\|", ", ")));
                kunTv.setVisibility(View.VISIBLE);
            } else
                kunTv.setVisibility(View.GONE);

            // The JLPT level is always set, with no null check.
            levelJLPTTv.setText(String.format(levelJLPT, kanji.getJlpt()));
        }
    }

    @Override
    public void onGetKanjiFail(String error) {
        showErrorPlaceHolder(error);
    }

    @Override
    public void onDestroy() {
        // Releases the pending work of both helpers and the ad, each only if it was ever created.
        if(kanjiHelper != null)
            kanjiHelper.clearDisposable();

        if(searchHelper != null)
            searchHelper.clear();

        if(adsNative != null)
            adsNative.destroy();

        super.onDestroy();
    }
}
