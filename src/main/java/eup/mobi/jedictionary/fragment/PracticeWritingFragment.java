/*
 * Runs the kanji writing-practice screen: a list of sample kanji on top and a canvas that draws
 * the chosen kanji's strokes from SVG data. GetKanjiHelper supplies the initial and "other"
 * batches of ten random kanji through listKanjiStrokeCallback, and single SVGs through
 * strokeCallback. A submitted search goes through SearchHelper to listKanjiCallback, which turns
 * each hit into a KanjiStroke with no SVG, so the SVG is fetched by character when that item is
 * shown. Typing fetches quick suggestions through GetSuggestHelper when the preference allows it.
 * The isSuggestion flag lets one text change skip that fetch.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.KanjiStrokeAdapter;
import eup.mobi.jedictionary.adapter.SuggestionAdapter;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.KanjiStroke;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListKanjiStrokeCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetKanjiHelper;
import eup.mobi.jedictionary.utils.word.GetSuggestHelper;
import eup.mobi.jedictionary.utils.word.SearchHelper;
import eup.mobi.jedictionary.view.svgview.PracticeWritingCanvasView;

import java.util.ArrayList;
import java.util.List;

public class PracticeWritingFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener,
        SearchView.OnQueryTextListener, View.OnFocusChangeListener {

    @BindView(R.id.example_rv)
    RecyclerView exampleRv;
    @BindView(R.id.svg_view)
    PracticeWritingCanvasView canvasView;
    @BindView(R.id.hide_btn)
    Button hideBtn;
    @BindView(R.id.rv_suggestion)
    RecyclerView suggestionRv;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.layout_suggestion)
    RelativeLayout layoutSuggestion;

    private SuggestionAdapter suggestAdapter;
    private KanjiStrokeAdapter adapter;
    private GetKanjiHelper getKanjiHelper;
    private SearchHelper searchHelper;
    private GetSuggestHelper getSuggestHelper;
    private PreferenceHelper preferenceHelper;
    private SearchView searchView;
    /**
     * Tracks the sample state only to pick the button label; canvasView.hideSample() is called the
     * same way on every click, so this flag and the canvas must start in step.
     */
    private boolean isHide = false;
    /**
     * One-shot switch: a suggestion click or focus loss sets it false, and the next
     * onQueryTextChange skips the suggestion fetch and sets it back to true.
     */
    private boolean isSuggestion = true;

    /**
     * Random batches from GetKanjiHelper come back here already holding SVG data and go straight
     * to setupKanjiStrokes.
     */
    private ListKanjiStrokeCallback listKanjiStrokeCallback = (kanjiStrokeList) -> setupKanjiStrokes(kanjiStrokeList);
    /**
     * Receives kanji search results from SearchHelper; every path hides the progress bar started
     * in onLoading.
     */
    private ListKanjiCallback listKanjiCallback = new ListKanjiCallback() {
        @Override
        public void onLoading() {
            if (progressBar.getVisibility() != View.VISIBLE)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetKanjiSuccess(List<Kanji> kanjiList, String key) {
            if (progressBar.getVisibility() != View.GONE)
                progressBar.setVisibility(View.GONE);

            if (kanjiList != null && !kanjiList.isEmpty()) {
                // Search hits carry only the character, so svg is left null; setupKanjiStrokes and
                // onItemClick then ask getKanjiHelper.getSvg for the strokes.
                List<KanjiStroke> kanjiStrokes = new ArrayList<>();
                for (Kanji kanji : kanjiList) {
                    KanjiStroke kanjiStroke = new KanjiStroke();
                    if (kanji.getKanji() != null) kanjiStroke.setKanji(kanji.getKanji());
                    kanjiStroke.setSvg(null);
                    kanjiStrokes.add(kanjiStroke);
                }
                setupKanjiStrokes(kanjiStrokes);
            } else {
                // A null or empty result list only shows a toast with the searched key, and the
                // current list and canvas stay as they are.
                Toast.makeText(getContext(), getString(R.string.no_result, key), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetKanjiFail(String error) {
            if (progressBar.getVisibility() != View.GONE)
                progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives one kanji's SVG from getKanjiHelper.getSvg; a null or empty SVG is ignored, so the
     * previous drawing stays on the canvas.
     */
    private StringCallback strokeCallback = svg -> {
        if(svg!=null && !svg.isEmpty()) {
            canvasView.init(svg);
            canvasView.rePaint();
        }
    };

    /**
     * The list holds the query key first, then its converted form, then the suggestions; with five
     * entries, two are removed as key and converted and three are shown.
     */
    private ListStringCallback suggestWordCallback = new ListStringCallback() {
        @Override
        public void execute(List<String> suggestList) {

            // Both removals change the caller's list and need at least two elements in it.
            String key = suggestList.remove(0).trim();
            String converted = suggestList.remove(0).trim();

            if(suggestList.isEmpty())
                suggestionRv.setVisibility(View.GONE);
            else {
                suggestionRv.setVisibility(View.VISIBLE);
                if (layoutSuggestion.getVisibility() != View.VISIBLE)
                    layoutSuggestion.setVisibility(View.VISIBLE);
            }

            // The adapter is built on the first result that arrives while attached; later results
            // only swap the query, the converted text and the data.
            if (suggestAdapter == null && getContext() != null) {
                suggestAdapter = new SuggestionAdapter(suggestList, key, converted);
                suggestAdapter.setOnItemClickListener(itemSuggestionClick);
                suggestionRv.setAdapter(suggestAdapter);
            } else if (suggestAdapter != null) {
                suggestAdapter.setQuery(key);
                suggestAdapter.setConverted(converted);
                suggestAdapter.setNewData(suggestList);
                if (suggestionRv.getAdapter() != suggestAdapter)
                    suggestionRv.setAdapter(suggestAdapter);
            }
        }

        @Override
        public void onError(String error) {
        }
    };

    /**
     * Uses the text before the first "|" of the picked suggestion, e.g. "水|water" becomes "水", and
     * submits it. isSuggestion is cleared first so the text change caused by setQuery does not
     * fetch suggestions again.
     */
    private BaseQuickAdapter.OnItemClickListener itemSuggestionClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            String suggestion = suggestAdapter.getItem(position);

            if (suggestion != null && !suggestion.isEmpty() && suggestion.contains("|"))
                suggestion = suggestion.substring(0, suggestion.indexOf("|"));

            if ((searchView != null) && (suggestion != null) && !suggestion.trim().isEmpty()) {
                isSuggestion = false;
                searchView.setQuery(suggestion.trim(), true);
            }

            if (layoutSuggestion.getVisibility() != View.GONE)
                layoutSuggestion.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and searchView stays null.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_practice_writing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the helpers and initUi, because their callbacks and initUi use the bound
        // views.
        ButterKnife.bind(this, view);

        getKanjiHelper = new GetKanjiHelper(strokeCallback, listKanjiStrokeCallback);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");

        initUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so that only this screen's search and setting actions
        // show.
        menu.clear();
        inflater.inflate(R.menu.practice_writing_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Kept so that a suggestion click can put its text in the search box and submit it.
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);

        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextSize(14);
        if (getContext() != null) {
            searchAutoComplete.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
            searchAutoComplete.setHintTextColor(getContext().getResources().getColor(R.color.colorTextHint));
        }
        searchAutoComplete.setHint(R.string.hint_search_kanji);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_setting:
                showBottomSheetSetting();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // No fragment manager means the fragment is not attached, so no sheet can be shown.
        if (getFragmentManager() == null) return;
        SettingBottomSheetDF df = new SettingBottomSheetDF();
        df.show(getFragmentManager(), df.getTag());
    }

    @OnClick({R.id.clear_btn, R.id.redraw_btn, R.id.other_tv, R.id.hide_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                canvasView.clearCanvas();
                break;

            case R.id.hide_btn:
                isHide = !isHide;
                if (isHide)
                    hideBtn.setText(R.string.see_sample);
                else
                    hideBtn.setText(R.string.hide_sample);
                canvasView.hideSample();
                break;

            case R.id.redraw_btn:
                canvasView.rePaint();
                break;

            case R.id.other_tv:
                // Runs the press animation, then asks for a new batch of ten random kanji, which
                // arrives at listKanjiStrokeCallback.
                AnimationHelper.ScaleAnimation(view, () -> getKanjiHelper.getRandomKanjiStrokes(10), 0.94f);
                break;
        }
    }

    private void initUi() {
        // First load of the sample list; the progress bar is hidden again in setupKanjiStrokes.
        getKanjiHelper.getRandomKanjiStrokes(10);

        suggestionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change in the suggestion list closes the soft keyboard so that
                // more rows can be seen.
                if (getActivity() != null)
                    LayoutHelper.closeSoftKeyboard(getActivity());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Hides the progress bar and ignores a null or empty list. The first call builds the adapter
     * and only loads the first item's SVG, if present, without repainting or fetching. Later calls
     * replace the data and show the first item, repainting its SVG or fetching it by character
     * when it has none.
     */
    private void setupKanjiStrokes(List<KanjiStroke> kanjiStrokes) {
        if (progressBar.getVisibility() != View.GONE)
            progressBar.setVisibility(View.GONE);

        if (kanjiStrokes == null || kanjiStrokes.isEmpty()) return;

        if (adapter == null) {
            adapter = new KanjiStrokeAdapter(kanjiStrokes);
            adapter.setOnItemClickListener(this);
            exampleRv.setHasFixedSize(true);
            exampleRv.setAdapter(adapter);

            //auto load example view
            String svg = kanjiStrokes.get(0).getSvg();
            if (svg != null && !svg.isEmpty()) {
                canvasView.init(svg);
            }
        } else {
            adapter.setNewData(kanjiStrokes);
            if (exampleRv.getAdapter() != adapter)
                exampleRv.setAdapter(adapter);
            //load first element
            KanjiStroke kanjiStroke = kanjiStrokes.get(0);
            String svg = kanjiStroke.getSvg();

            if (svg != null && !svg.isEmpty()) {
                canvasView.init(svg);
                canvasView.rePaint();
            } else if (kanjiStroke.getKanji() != null && !kanjiStroke.getKanji().trim().isEmpty()) {
                getKanjiHelper.getSvg(kanjiStroke.getKanji().trim());
            }
        }
    }

    /**
     * Draws the tapped kanji from its stored SVG, or fetches the SVG by character, with the result
     * arriving at strokeCallback.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {
            KanjiStroke kanjiStroke = this.adapter.getItem(position);
            if (kanjiStroke != null) {
                if (kanjiStroke.getSvg() != null && !kanjiStroke.getSvg().trim().isEmpty()) {
                    canvasView.init(kanjiStroke.getSvg());
                    canvasView.rePaint();
                } else if (kanjiStroke.getKanji() != null && !kanjiStroke.getKanji().trim().isEmpty()) {
                    getKanjiHelper.getSvg(kanjiStroke.getKanji().trim());
                }
            }
        }
    }

    /**
     * Cancels any search still running before starting a new one; a blank query starts nothing and
     * only hides the suggestions. Returning false leaves the SearchView's default submit handling
     * in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (searchHelper == null)
            searchHelper = new SearchHelper(listKanjiCallback);
        else
            searchHelper.clearDisposable();

        if (!query.trim().isEmpty())
            searchHelper.getListKanji(query.trim());

        if (layoutSuggestion.getVisibility() != View.GONE)
            layoutSuggestion.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Each keystroke cancels the pending suggestion request before a new one is sent, so
        // results for older text are dropped. When suggestions are off, or the flag was cleared,
        // the flag is only reset.
        if (preferenceHelper.isShowQuickSuggestion() && isSuggestion) {
            if (getSuggestHelper == null) {
                getSuggestHelper = new GetSuggestHelper();
                getSuggestHelper.setSuggestListener(suggestWordCallback);
            } else
                getSuggestHelper.clearDisposable();

            getSuggestHelper.getListKanjiSuggest(text.trim(), 1, getContext());
        } else
            isSuggestion = true;
        return false;
    }

    /**
     * Only acts when quick suggestions are on. Losing focus cancels pending suggestions and clears
     * isSuggestion, so the next text change does not reopen the list. The suggestion panel is
     * shown while the box has focus and hidden when it loses it.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (preferenceHelper.isShowQuickSuggestion()) {
            if (!b && getSuggestHelper != null) {
                getSuggestHelper.clearDisposable();
                isSuggestion = false;
            }
            layoutSuggestion.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the helpers' pending work so that no callback reaches this fragment's views after
        // it is destroyed.
        if (getKanjiHelper != null)
            getKanjiHelper.clearDisposable();
        if (searchHelper != null)
            searchHelper.clear();
        if (getSuggestHelper != null)
            getSuggestHelper.clear();
        super.onDestroy();
    }
}
