/*
 * Runs the dictionary search screen: a search box, a four-page ViewPager of word, kanji, sentence
 * and grammar result fragments, and a quick-suggestion panel that replaces the tabs while the box
 * has focus. Queries reach doSearch from submission, the search button, tab switches, history
 * picks, voice results, the back button and dictionary-change events. doSearch pushes the replaced
 * query onto stackQuery, hands the new one to a lazily built SearchHelper that holds the four page
 * fragments, and saves it in HistoryDB. Typing and focus changes call loadSuggestion, which picks
 * a GetSuggestHelper lookup by the visible page; results return through suggestWordCallback into
 * SuggestionAdapter. Views are bound in onViewCreated, so every method that touches them relies on
 * that having run first.
 */
package eup.mobi.jedictionary.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.CameraActivity;
import eup.mobi.jedictionary.adapter.MainViewPagerAdapter;
import eup.mobi.jedictionary.adapter.SuggestionAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.HandwriteEventCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.BaseForm;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetSuggestHelper;
import eup.mobi.jedictionary.utils.word.SearchHelper;
import eup.mobi.jedictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SearchFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnFocusChangeListener, SearchView.OnQueryTextListener, StringCallback, HandwriteEventCallback {

    /**
     * Set in onAttach only when the host context implements OnFragmentInteractionListener and
     * cleared in onDetach, so it may be null; onFocusChange checks it before forwarding focus
     * changes.
     */
    private OnFragmentInteractionListener listener;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.icon_layout)
    LinearLayout iconTypeSearch;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.layout_suggestion)
    RelativeLayout layoutSuggestion;
    /**
     * Query hints per tab; onTabSelected picks one by tab position 0 to 3.
     */
    @BindString(R.string.hint_search_word)
    String hintSearchWord;
    @BindString(R.string.hint_search_kanji)
    String hintSearchKanji;
    @BindString(R.string.hint_search_sentence)
    String hintSearchSentence;
    @BindString(R.string.hint_search_grammar)
    String hintSearchGrammar;

    /**
     * Page fragments created in setupTabLayoutAndViewPager in this order, which fixes the
     * positions used by doSearch and loadSuggestion: 0 word, 1 kanji, 2 sentence, 3 grammar.
     */
    private WordFragment wordFragment;
    private KanjiFragment kanjiFragment;
    private SentenceFragment sentenceFragment;
    private GrammarFragment grammarFragment;

    private PreferenceHelper preferenceHelper;
    @BindView(R.id.layout_suggestion_place_holder)
    LinearLayout layoutPlaceHolder;
    /**
     * Query currently treated as searched. Empty means none, so doSearch and execute then push
     * nothing onto the back stack.
     */
    private String lastQuery = "";
    @BindView(R.id.text_suggestion)
    TextView textSuggestion;
    @BindView(R.id.rv_suggestion)
    RecyclerView suggestionRv;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.img_survey)
    ImageView imageSurvey;
    /**
     * Created on the first loadSuggestion call, which also registers suggestWordCallback on it;
     * onDestroy clears it only if it exists.
     */
    private GetSuggestHelper suggestionHelper;
    private SuggestionAdapter suggestAdapter;
    /**
     * Earlier queries with the newest on top; doSearch and execute push the replaced lastQuery,
     * and each fab click pops one to step back.
     */
    private Stack<String> stackQuery = new Stack<>();
    /**
     * Created on the first doSearch with the four page fragments; onDestroy clears it only if it
     * exists.
     */
    private SearchHelper searchHelper;
    /**
     * Result sink that loadSuggestion registers on suggestionHelper; one adapter is created on the
     * first result and reused for every later one.
     */
    private ListStringCallback suggestWordCallback = new ListStringCallback() {
        @Override
        public void execute(List<String> data) {
            // first two entries are the query and its converted form, the rest are suggestions
            String query = data.remove(0).trim();
            String converted = data.remove(0).trim();
            // Only the query pair arriving, as in [q, conv], leaves data empty and hides the list.
            if (data.isEmpty()) {
                suggestionRv.setVisibility(View.GONE);
            } else {
                suggestionRv.setVisibility(View.VISIBLE);
            }
            // The first result builds the adapter and attaches the click handler; later results
            // update query, converted text and items on the same adapter.
            if (suggestAdapter == null && getContext() != null) {
                suggestAdapter = new SuggestionAdapter(data, query, converted);
                suggestAdapter.setOnItemClickListener(itemSuggestionClick);
                suggestionRv.setAdapter(suggestAdapter);
            } else {
                suggestAdapter.setQuery(query);
                suggestAdapter.setConverted(converted);
                suggestAdapter.setNewData(data);
            }
        }

        // Errors are ignored, so the suggestions shown last stay on screen.
        @Override
        public void onError(String msg) {

        }
    };
    /**
     * Submits the tapped suggestion as a new query.
     */
    private BaseQuickAdapter.OnItemClickListener itemSuggestionClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            String item = suggestAdapter.getItem(position);
            // Keeps only the text before the first '|', so an item "abc|xyz" submits "abc"; items
            // without '|' are submitted whole.
            if (!(item == null || item.isEmpty()) && item.contains("|")) {
                int idx = item.indexOf("|");
                item = item.substring(0, idx);
            }
            if (searchView != null) {
                // Passing true submits, which routes through onQueryTextSubmit to doSearch;
                // clearDisposable is then called on the suggestion helper, as loadSuggestion does
                // before each lookup.
                searchView.setQuery(item, true);
                suggestionHelper.clearDisposable();
            }
        }
    };

    /**
     * Stores the word under the WORD key; setupTabLayoutAndViewPager reads it to prefill the box
     * and to build WordFragment with that word.
     */
    public static SearchFragment newInstance(String word) {
        Bundle args = new Bundle();
        args.putString("WORD", word);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called on this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and the preference helper must both exist before initUi, which reads survey
        // flags and touches the bound views.
        ButterKnife.bind(this, view);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        initUi();
    }

    /**
     * Hides the suggestion panel, sets up the optional survey banner and dialog, configures the
     * search view and pager, and closes the keyboard on any scroll state change of the suggestion
     * list.
     */
    private void initUi() {
        layoutSuggestion.setVisibility(View.GONE);

        if (preferenceHelper.isSurvey()) {
            // An OutOfMemoryError while loading the survey image is caught and printed; the banner
            // is still made visible.
            try {
                imageSurvey.setImageResource(R.drawable.img_survey);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Both buttons clear the dialog flag, so once either is pressed the dialog does not
            // return; it is not cancelable, so a button press is the only way to close it.
            if (preferenceHelper.isDialogSurvey()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View viewDialog = inflater.inflate(R.layout.dialog_survey, null);
                builder.setView(viewDialog);
                Dialog dialog = builder.create();
                viewDialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                    preferenceHelper.setDialogSurvey(false);
                    actionSurvey();
                    dialog.dismiss();
                });
                viewDialog.findViewById(R.id.btn_no).setOnClickListener(v -> {
                    preferenceHelper.setDialogSurvey(false);
                    dialog.dismiss();
                });
                dialog.setCancelable(false);
                dialog.show();
            }
            imageSurvey.setVisibility(View.VISIBLE);
        }

        setupSearchView();
        setupTabLayoutAndViewPager();


        suggestionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    LayoutHelper.closeSoftKeyboard(getActivity());
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Builds the four pages in fixed order and links tabs and pager in both directions.
     */
    private void setupTabLayoutAndViewPager() {
        tabLayout.setupWithViewPager(viewPager);


        // Without a context no adapter or page fragments are built, and the fragment fields stay
        // null.
        if (getContext() != null) {
            MainViewPagerAdapter adapter;
            List<Fragment> fragments = new ArrayList<>();

            Bundle arguments = getArguments();
            // A WORD argument prefills the box without submitting and hides the placeholder, and
            // WordFragment is built with the word itself.
            if (arguments != null && arguments.containsKey("WORD")) {
                String word = arguments.getString("WORD", "");
                searchView.setQuery(word, false);
                layoutPlaceHolder.setVisibility(View.GONE);
                wordFragment = WordFragment.newInstance(word);
            } else {
                wordFragment = new WordFragment();
            }
            fragments.add(wordFragment);

            kanjiFragment = new KanjiFragment();
            fragments.add(kanjiFragment);

            sentenceFragment = new SentenceFragment();
            fragments.add(sentenceFragment);

            grammarFragment = new GrammarFragment();
            fragments.add(grammarFragment);

            adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments, getContext());
            viewPager.setAdapter(adapter);
        }

        // Pager swipes move the selected tab, and tab selections reach onTabSelected, which reruns
        // the current query on the selected page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setCurrentItem(0);
        // A limit of 4 exceeds the three pages beside any current one, so all four pages are kept
        // alive at once.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Non-iconified keeps the box expanded; this fragment handles both its focus and its text
     * events.
     */
    private void setupSearchView() {
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
        searchView.setOnQueryTextFocusChangeListener(this);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Each click runs its action through AnimationHelper.ScaleAnimation with scale 0.94, then
     * dispatches on the view id.
     */
    @OnClick({R.id.fab, R.id.img_survey, R.id.search_by_img_ib, R.id.search_by_voice_ib, R.id.search_by_paint_ib, R.id.search_ib})
    void onClick(View v) {
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.img_survey:
                    actionSurvey();
                    break;
                case R.id.fab:
                    // go back to the previous query
                    if (stackQuery.empty()) {
                        fab.hide();
                        lastQuery = "";
                    } else {
                        // Popping restores the previous query without pushing the current one:
                        // with stack [a, b] and lastQuery c, a click shows and searches b and
                        // leaves [a]; doSearch pushes nothing because lastQuery already equals b.
                        lastQuery = stackQuery.pop();
                        searchView.setQuery(lastQuery, false);
                        doSearch(lastQuery, viewPager.getCurrentItem());
                        // When the pop empties the stack, lastQuery becomes empty so the next new
                        // search pushes nothing, and the button hides.
                        if (stackQuery.empty()) {
                            lastQuery = "";
                            fab.hide();
                        }
                    }
                    break;
                case R.id.search_by_voice_ib:
                    handleVoiceSearch();
                    break;
                case R.id.search_by_img_ib:
                    checkPermissionAndStartCamera();
                    break;
                case R.id.search_by_paint_ib:
                    showBottomSheetHandwritten();
                    break;
                case R.id.search_ib:
                    if (searchView != null) {
                        // Searches the trimmed text on the visible page; clearing focus then fires
                        // onFocusChange.
                        doSearch(searchView.getQuery().toString().trim(), viewPager.getCurrentItem());
                        searchView.clearFocus();
                    }
                    break;
            }
        }, 0.94f);
    }

    /**
     * Opens one of two survey forms through ACTION_VIEW, chosen by whether the device language
     * code is "ja"; without a handling app the exception is only printed.
     */
    private void actionSurvey() {
        String language = preferenceHelper.getLanguageCodeDevice();
        String url;
        if (language.equals("ja")) {
            url = "https://docs.google.com/forms/d/e/YOUR_SURVEY_FORM_ID_JA/viewform";
        } else {
            url = "https://docs.google.com/forms/d/e/YOUR_SURVEY_FORM_ID/viewform";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each position sets its hint and suggestion label and reruns the trimmed box text on that
     * page; doSearch ignores blank text, so switching tabs with an empty box only changes the
     * labels.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                searchView.setQueryHint(hintSearchWord);
                textSuggestion.setText(R.string.suggestion_search_word);
                doSearch(searchView.getQuery().toString().trim(), 0);
                break;
            case 1:
                searchView.setQueryHint(hintSearchKanji);
                textSuggestion.setText(R.string.suggestion_search_kanji);
                doSearch(searchView.getQuery().toString().trim(), 1);
                break;
            case 2:
                searchView.setQueryHint(hintSearchSentence);
                textSuggestion.setText(R.string.suggestion_search_sentence);
                doSearch(searchView.getQuery().toString().trim(), 2);
                break;
            case 3:
                searchView.setQueryHint(hintSearchGrammar);
                textSuggestion.setText(R.string.suggestion_search_grammar);
                doSearch(searchView.getQuery().toString().trim(), 3);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Releases whichever helpers were created and sets the static BaseForm.javiFastDict to null,
     * which every reader of that field then sees.
     */
    @Override
    public void onDestroy() {
        if(suggestionHelper!=null){
            suggestionHelper.clear();
        }
        if(searchHelper!=null){
            searchHelper.clear();
        }
        BaseForm.javiFastDict = null;
        super.onDestroy();
    }

    /**
     * The placeholder returns on focus loss with a blank box whatever the quick-suggestion
     * setting; the listener notice, suggestion panel and tab collapse after the preference check
     * run only when quick suggestions are on.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus == false) {
            if (searchView.getQuery().toString().trim().isEmpty()) {
                this.layoutPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
        if (!preferenceHelper.isShowQuickSuggestion()) {
            return;
        }

        if (listener != null) {
            listener.onSearchViewFocusChange(hasFocus);
        }
        // Gaining focus loads suggestions for the current text, collapses the tab strip and
        // search-type icons and shows the panel; losing focus expands the tabs back to the
        // height_tab_layout dimension and hides the panel.
        if (hasFocus) {
            if (searchView != null) {
                loadSuggestion(searchView.getQuery().toString().trim());
            }
            LayoutHelper.collapse(tabLayout);
            LayoutHelper.collapseWidth(iconTypeSearch);
            layoutSuggestion.setVisibility(View.VISIBLE);
        } else {
            LayoutHelper.expand(tabLayout, (int) getResources().getDimension(R.dimen.height_tab_layout));
            LayoutHelper.expandWidth(iconTypeSearch);
            layoutSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true marks the submit as handled by this listener; blank input is swallowed
     * without searching.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        query = query.trim();
        if (query.equals("")) {
            return true;
        }

        doSearch(query, viewPager.getCurrentItem());
        return true;
    }


    /**
     * Central search path that updates the back stack, runs the lookup for the given page and
     * saves history. With lastQuery "a", query "b" pushes "a", shows the fab and sets lastQuery to
     * "b"; submitting "b" again leaves the stack alone but still searches and saves history.
     */
    private void doSearch(String query, int type) {
        if (query.trim().isEmpty()) {
            return;
        }

        if (!query.isEmpty() && !lastQuery.equals(query)) {
            if (!lastQuery.isEmpty()) {
                stackQuery.push(lastQuery);
            }
            if (!stackQuery.isEmpty()) {
                fab.show();
            }
            lastQuery = query;
        }

        // Created on the first search, after the pager setup has built the four page fragments it
        // receives.
        if (searchHelper == null) {
            searchHelper = new SearchHelper(wordFragment, kanjiFragment, sentenceFragment, grammarFragment);
        }
        layoutPlaceHolder.setVisibility(View.GONE);

        switch (type) {
            case 0:
                searchHelper.getListWord(query, getContext());
                trackerEvent("search", "submit", "word");
                break;

            case 1:
                searchHelper.getListKanji(query);
                trackerEvent("search", "submit", "kanji");
                break;

            case 2:
                searchHelper.getListSentence(query, getContext());
                trackerEvent("search", "submit", "sentence");
                break;

            case 3:
                // The last argument is true only when the current database maps to language code
                // "vi"; loadSuggestion applies the same rule for grammar suggestions.
                String languageLearnCode = LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName());
                boolean shouldAllowSearchExample = languageLearnCode.equals("vi");
                searchHelper.getListGrammar(query, 1, shouldAllowSearchExample);
                trackerEvent("search", "submit", "grammar");
                break;
        }
        // The history entry stores the query, the current time in milliseconds and the pager's
        // current page.
        if (!query.isEmpty())
            HistoryDB.saveWord(new HistoryWord(query, System.currentTimeMillis(), viewPager.getCurrentItem()));
    }

    /**
     * Returns without an activity; when the camera permission is missing it sets
     * BaseActivity.isStartActivityFromFragment and asks, otherwise it opens CameraActivity at
     * once.
     */
    private void checkPermissionAndStartCamera() {
        if (getActivity() == null) {
            return;
        }
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            BaseActivity.isStartActivityFromFragment = true;
            String[] permission = new String[]{Manifest.permission.CAMERA};
            // PERMISSIONS_CAMERA_REQUEST_CODE is matched in onRequestPermissionsResult. Asking through the
            // fragment delivers the result here.
            requestPermissions(permission, Constants.PERMISSIONS_CAMERA_REQUEST_CODE);
        } else {
            intentCamera();
        }
    }

    private void intentCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the camera only when the first result is granted; an empty result array counts as
     * denied and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.PERMISSIONS_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentCamera();
            } else {
                Toast.makeText(getContext(), R.string.camera_permission_confirmation, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears any items already in the menu before inflating this screen's menu, so only its items
     * show.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_setting:
                showBottomSheetSetting();
                return true;
            case R.id.item_history:
                showBottomSheetHistory();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A picked history query is searched on the current page, written to the box without a second
     * submit, and the sheet is closed; null picks are ignored.
     */
    private void showBottomSheetHistory() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        HistoryBottomSheetDF historyBottomSheetDF = new HistoryBottomSheetDF();
        historyBottomSheetDF.setHistoryItemCallback(query -> {
            if (query != null) {
                doSearch(query, viewPager.getCurrentItem());
                searchView.setQuery(query, false);
                historyBottomSheetDF.dismiss();
            }
        });
        historyBottomSheetDF.show(fragmentManager, historyBottomSheetDF.getTag());
    }

    /**
     * Uses the online handwriting sheet when a network is available and the offline one otherwise;
     * both report back through this fragment's HandwriteEventCallback methods.
     */
    private void showBottomSheetHandwritten() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (NetworkHelper.isNetWork(getContext())) {
            HandwrittenBSDF handwrittenBSDF = new HandwrittenBSDF();
            handwrittenBSDF.setEventListener(this);
            handwrittenBSDF.show(fragmentManager, handwrittenBSDF.getTag());
        } else {
            HandwrittenOfflineBSDF handwrittenOfflineBSDF = new HandwrittenOfflineBSDF();
            handwrittenOfflineBSDF.setEventListener(this);
            handwrittenOfflineBSDF.show(fragmentManager, handwrittenOfflineBSDF.getTag());
        }
    }

    /**
     * Returns quietly without a fragment manager, as the other sheet helpers do.
     */
    private void showBottomSheetSetting() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        SettingBottomSheetDF settingBottomSheetDF = SettingBottomSheetDF.newInstance(true);
        settingBottomSheetDF.show(fragmentManager, settingBottomSheetDF.getTag());
    }

    /**
     * Requests Japanese recognition with the web-search language model; the spoken text arrives in
     * onActivityResult.
     */
    private void handleVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ja-JP");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");

        try {
            // REQUEST_CODE_SEARCH_VOICE is matched in onActivityResult. Without a recognizer the error is
            // only logged, yet the click is still tracked.
            startActivityForResult(intent, Constants.REQUEST_CODE_SEARCH_VOICE);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
        }
        trackerEvent("search", "clicked", "voice");
    }

    /**
     * Handles only a successful voice result with data; the first hypothesis is submitted with
     * true, which routes through onQueryTextSubmit to doSearch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_CODE_SEARCH_VOICE && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!voiceInText.isEmpty()) {
                String query = voiceInText.get(0);
                searchView.setQuery(query, true);
                trackerEvent("search", "submit", "voice");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Suggestions refresh on every text change while enabled; returning false leaves the
     * SearchView its default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (preferenceHelper.isShowQuickSuggestion()) {
            loadSuggestion(newText.trim());
        }
        return false;
    }

    /**
     * Picks the lookup by visible page: kanji at 1, grammar at 3, word suggestions otherwise, so
     * the sentence page at 2 shares word suggestions; an existing helper gets clearDisposable
     * before each lookup.
     */
    private void loadSuggestion(String query) {
        if (suggestionHelper == null) {
            suggestionHelper = new GetSuggestHelper();
            suggestionHelper.setSuggestListener(suggestWordCallback);
        } else {
            suggestionHelper.clearDisposable();
        }
        int currentFragment = viewPager.getCurrentItem();
        switch (currentFragment) {
            case 1:
                suggestionHelper.getListKanjiSuggest(query, 1, getContext());
                break;
            case 3:
                String languageLearnCode = LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName());
                boolean shouldAllowSearchExample = languageLearnCode.equals("vi");
                suggestionHelper.getListGrammarSuggest(query, 1, shouldAllowSearchExample);
                break;
            default:
                suggestionHelper.getListWordSuggest(query, 1, viewPager.getCurrentItem());
                break;
        }
    }

    /**
     * Puts the word in the box without submitting and updates the back stack as doSearch does, so
     * lastQuery "a" and word "b" pushes "a"; no search runs here.
     */
    @Override
    public void execute(String word) {
        if (searchView != null) {
            searchView.setQuery(word, false);
            if (!word.isEmpty() && !lastQuery.equals(word)) {
                if (!lastQuery.isEmpty()) {
                    stackQuery.push(lastQuery);
                }
                if (!stackQuery.isEmpty()) {
                    fab.show();
                }
                lastQuery = word;
            }
        }
    }

    /**
     * Removes one trailing UTF-16 char, so "abc" becomes "ab"; an empty box is left untouched.
     */
    @Override
    public void onBackspace() {
        if (searchView != null) {
            String query = searchView.getQuery().toString();
            if (!query.isEmpty()) {
                int len = query.length();
                query = query.substring(0, len - 1);
                searchView.setQuery(query, false);
            }
        }
    }

    /**
     * Focuses the box as a touch would, then shows the keyboard for the focused view inside it.
     */
    @Override
    public void onShowKeyboard() {
        searchView.requestFocusFromTouch();
        LayoutHelper.showSoftKeyboard(getContext(), searchView.findFocus());
    }

    @Override
    public void onSearch(String query) {
        if (searchView != null) {
            String current = searchView.getQuery().toString().trim();
            // prefer the text already typed, fall back to the given query
            query = !current.isEmpty() ? current : query;
            // Submitting with true routes through onQueryTextSubmit, which trims the text and
            // searches the current page.
            searchView.setQuery(query, true);
            searchView.clearFocus();
        }
    }

    /**
     * Appends the text without trimming or submitting, so box "ab" plus "c" gives "abc", then
     * drops focus.
     */
    @Override
    public void onSelectWord(String text) {
        if (searchView != null) {
            String query = searchView.getQuery().toString();
            query = query + text;
            searchView.setQuery(query, false);
            searchView.clearFocus();
        }
    }

    /**
     * After a successful dictionary change, reruns the untrimmed box text on the current page;
     * doSearch ignores it when blank.
     */
    @Override
    public void onEventMainThread(@NonNull EventSettingsHelper eventSettingsHelper) {
        super.onEventMainThread(eventSettingsHelper);
        if (eventSettingsHelper.getStateChange() == EventSettingsHelper.StateChange.CHANGE_DICT_SUCCESS) {
            if (searchView != null) {
                doSearch(searchView.getQuery().toString(), viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Implemented by the host activity to learn of search-box focus changes; onFocusChange calls
     * it only while quick suggestions are on.
     */
    public interface OnFragmentInteractionListener {
        void onSearchViewFocusChange(boolean isFocus);
    }

}
