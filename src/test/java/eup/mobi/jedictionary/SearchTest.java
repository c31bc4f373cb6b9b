/*
 * End-to-end checks of the search screen. Each test starts from launch, types or submits through
 * the SearchView, then waits on the text that rows and pages render. Because that text comes from
 * SearchScreen.texts, expected strings join view texts with newlines. Private helpers select tabs,
 * look up the fragment behind each page, open the history sheet and count the paths the stroke
 * view draws.
 */
package eup.mobi.jedictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.ImageActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.activity.SentenceAnalyticsActivity;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.fragment.AddWordToGroupBSDF;
import eup.mobi.jedictionary.fragment.GrammarFragment;
import eup.mobi.jedictionary.fragment.HistoryBottomSheetDF;
import eup.mobi.jedictionary.fragment.KanjiFragment;
import eup.mobi.jedictionary.fragment.SearchFragment;
import eup.mobi.jedictionary.fragment.SentenceFragment;
import eup.mobi.jedictionary.fragment.WordFragment;
import eup.mobi.jedictionary.view.svgview.SVGCanvasView;

import static eup.mobi.jedictionary.SearchScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dictionary search as a user runs it from the search screen: the word, kanji, sentence and grammar tabs,
 * suggestions, going back, the history sheet and the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void wordTabFindsWordsByRomajiKanaKanjiMeaningAndConjugation() {
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);

        submit(search, "nihon");
        // Waiting on both the headword and the example sentence makes sure the row is fully bound
        // before the reading and meaning are asserted.
        waitFor(() -> row(words, 0).contains("日本") && row(words, 0).contains("Japan is a country with many mountains."));
        assertTrue(row(words, 0), row(words, 0).contains("「にほん; にっぽん」"));
        assertTrue(row(words, 0), row(words, 0).contains("◆ Japan"));

        submit(search, "やま");
        waitFor(() -> row(words, 0).startsWith("山\n「やま」"));
        submit(search, "学生");
        waitFor(() -> row(words, 0).startsWith("学生\n「がくせい」") && row(words, 0).contains("◆ Student"));
        submit(search, "本");
        waitFor(() -> row(words, 0).startsWith("本\n「ほん」") && row(words, 0).contains("書物"));
        submit(search, "water");
        waitFor(() -> row(words, 0).startsWith("水\n「みず」"));
        // A conjugated form typed in romaji must bring up the dictionary form at the top.
        submit(search, "yasumimashita");
        waitFor(() -> row(words, 0).startsWith("休む\n「やすむ」"));
    }

    @Test
    public void unknownTextIsTranslatedOnlineAndReportedOffline() {
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);

        submit(search, "日本の山");
        // Expected row: the text as typed, its romaji reading, then the translation.
        waitFor(() -> row(words, 0).equals("日本の山\nnippon no yama\nJapan mountain"));
        // the next miss gets a row of its own word, not the first one's, and a misspelling its correction
        submit(search, "montain");
        waitFor(() -> row(words, 0).startsWith("montain\n") && row(words, 0).contains("Did you mean: mountain"));

        // Clearing the active network info makes the app see no connection, so the next unknown
        // text must end in the no-result placeholder rather than a translation.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        submit(search, "山の日本");
        waitFor(() -> texts(search.getView().findViewById(R.id.place_holder)).equals("No result for \"山の日本\"\n"));
    }

    @Test
    public void kanjiTabShowsDetailStrokeOrderAndExamples() {
        SearchFragment search = launch();
        // The page view is looked up once, before the tab switch, and reused by later waits; find
        // throws if the kanji fragment is not yet in the child fragment manager.
        View page = page(search, 1);
        tab(search, 1);
        submit(search, "水");
        waitFor(() -> texts(page).contains("Kanji: 水") && texts(page).contains("水 「みず」\n\nwater"));
        String detail = texts(page.findViewById(R.id.content_kanji_rl));
        assertTrue(detail, detail.contains("On: スイ\nKun: みず, みず-\nStrokes: 4\nJLPT: N5\nMeaning: water"));
        // A count of 4 means each stroke of 水 was drawn in both passes that strokesDrawn halves.
        assertEquals(4, strokesDrawn(page.findViewById(R.id.svg_view)));

        submit(search, "学生");
        RecyclerView grid = page.findViewById(R.id.list_kanji_rv);
        // The grid shows one cell per kanji of the query, and the first one's detail loads until a
        // cell is tapped.
        waitFor(() -> grid.isShown() && texts(grid).equals("生\n学\n") && texts(page).contains("Kanji: 生"));
        findChild(grid, "学").performClick();
        waitFor(() -> texts(page).contains("Kanji: 学") && texts(page).contains("学力 「がくりょく」\n\nacademic ability"));
        assertEquals(8, strokesDrawn(page.findViewById(R.id.svg_view)));

        findChild(page.findViewById(R.id.example_rv), "学力").performClick();
        // Tapping an example makes it the new query, so the grid switches to that word's kanji.
        waitFor(() -> query(search).equals("学力") && texts(grid).equals("学\n力\n"));
    }

    @Test
    public void backButtonReturnsToThePreviousQuery() {
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        // The fab steps back one query; the test expects it shown only while there is an earlier
        // query to return to.
        View fab = search.getView().findViewById(R.id.fab);

        submit(search, "水");
        waitFor(() -> row(words, 0).startsWith("水"));
        submit(search, "人");
        waitFor(() -> row(words, 0).startsWith("人") && fab.isShown());

        // a related word searched from the list can be gone back from as well
        View relative = findChild(words, "人口\n「じんこう」");
        relative.performClick();
        waitFor(() -> query(search).equals("人口") && row(words, 0).startsWith("人口"));
        assertTrue(fab.isShown());

        fab.performClick();
        // The trailing newline keeps a row for 人口 from also matching 人.
        waitFor(() -> query(search).equals("人") && row(words, 0).startsWith("人\n"));
        fab.performClick();
        waitFor(() -> query(search).equals("水") && row(words, 0).startsWith("水") && !fab.isShown());
    }

    @Test
    public void wordRowOpensImagesAddsAndAnalysesItsExample() {
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        submit(search, "水");
        waitFor(() -> row(words, 0).contains("I drink water."));
        View row = words.getChildAt(0);

        row.findViewById(R.id.image_btn).performClick();
        Intent images = waitForStarted(ImageActivity.class);
        assertEquals("水", images.getStringExtra("WORD"));

        row.findViewById(R.id.add_btn).performClick();
        // The add sheet is hosted by the word page's own child fragment manager, not the search
        // fragment's.
        waitFor(() -> shown(find(search.getChildFragmentManager(), WordFragment.class).getChildFragmentManager(), AddWordToGroupBSDF.class) != null);

        findChild(row.findViewById(R.id.example_rv), "I drink water.").performClick();
        Intent analysis = waitForStarted(SentenceAnalyticsActivity.class);
        assertEquals("水を飲みます。", analysis.getStringExtra("SENTENCE"));
        assertEquals("I drink water.", analysis.getStringExtra("MEAN"));
        // Word examples open analysis with TYPE 0; grammar examples pass 1 further down.
        assertEquals(0, analysis.getIntExtra("TYPE", -1));
    }

    @Test
    public void sentenceTabListsExamplesAndOpensTheirAnalysis() {
        SearchFragment search = launch();
        View page = page(search, 2);
        tab(search, 2);
        submit(search, "天気");
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> texts(list).equals("The weather is nice today.\nI take a walk on days with good weather.\n"));

        list.getChildAt(1).performClick();
        Intent analysis = waitForStarted(SentenceAnalyticsActivity.class);
        assertEquals("天気がいい日は散歩します。", analysis.getStringExtra("SENTENCE"));
        assertEquals(0, analysis.getIntExtra("TYPE", -1));

        submit(search, "雪");
        waitFor(() -> texts(page.findViewById(R.id.place_holder)).equals("No result for \"雪\"\n"));
    }

    @Test
    public void grammarTabListsGrammarPagesOnAndOpensExamples() {
        SearchFragment search = launch();
        View page = page(search, 3);
        tab(search, 3);
        RecyclerView list = page.findViewById(R.id.rv);
        submit(search, "n4");
        waitFor(() -> list.getChildCount() > 0 && row(list, 0).startsWith("N4\nExperience\nhave done before"));
        // The n4 search returns exactly three grammar points.
        assertEquals(3, list.getAdapter().getItemCount());
        // one tap on an example's speak button opens one copy/speak sheet
        int sheets = ShadowDialog.getShownDialogs().size();
        list.getChildAt(0).findViewById(R.id.example_rv).findViewById(R.id.right_btn).performClick();
        // A fixed idle is used instead of waitFor, so a second sheet opened by the same tap would
        // still show up in the exact count below.
        idle(1000);
        assertEquals(sheets + 1, ShadowDialog.getShownDialogs().size());

        findChild(list.getChildAt(0).findViewById(R.id.example_rv), "I have climbed Mt. Fuji.").performClick();
        Intent analysis = waitForStarted(SentenceAnalyticsActivity.class);
        assertEquals("富士山に登ったことがあります。", analysis.getStringExtra("SENTENCE"));
        assertEquals(1, analysis.getIntExtra("TYPE", -1));

        // every grammar point: a first page of ten, the rest loaded on reaching the end
        submit(search, "*");
        waitFor(() -> row(list, 0).startsWith("N5\nDesire\nwant to do"));
        // Scrolling happens inside the condition, so each poll scrolls to the current last item
        // again as later pages are appended.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("can't help doing");
        });
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void suggestionsFollowTypingAndRecentSearches() {
        SearchFragment search = launch();
        SearchView searchView = search.getView().findViewById(R.id.search_view);
        RecyclerView suggestions = search.getView().findViewById(R.id.rv_suggestion);
        RecyclerView words = search.getView().findViewById(R.id.rv_words);

        // The text field must have focus for suggestions to show; setQuery with false types
        // without submitting.
        searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        searchView.setQuery("ni", false);
        waitFor(() -> suggestions.isShown() && row(suggestions, 0).equals("日本 にほん にっぽん\nJapan"));
        suggestions.getChildAt(0).performClick();
        waitFor(() -> query(search).equals("日本") && !suggestions.isShown() && row(words, 0).startsWith("日本"));

        // the kanji tab suggests kanji, and with nothing typed, the recent searches of its own kind
        tab(search, 1);
        searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        searchView.setQuery("水", false);
        waitFor(() -> suggestions.isShown() && row(suggestions, 0).equals("水 みず, みず- スイ\nwater"));
        suggestions.getChildAt(0).performClick();
        waitFor(() -> texts(page(search, 1)).contains("Kanji: 水"));
        // With the box emptied and refocused, suggestions turn into recent searches of the current
        // tab's kind: only 水 on the kanji tab and only 日本 on the word tab.
        searchView.setQuery("", false);
        searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        waitFor(() -> suggestions.isShown() && texts(suggestions).equals("水\n"));
        tab(search, 0);
        // Clearing focus first makes the next requestFocus a real focus change, which brings the
        // suggestions back.
        searchView.clearFocus();
        searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        waitFor(() -> suggestions.isShown() && texts(suggestions).equals("日本\n"));
    }

    @Test
    public void historySheetListsSearchesSearchesAgainAndDeletes() {
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        submit(search, "水");
        waitFor(() -> row(words, 0).startsWith("水"));
        tab(search, 1);
        submit(search, "山");
        waitFor(() -> texts(page(search, 1)).contains("Kanji: 山"));

        HistoryBottomSheetDF sheet = openHistory(search);
        RecyclerView list = sheet.getView().findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() == 2);
        // Newest entries come first; the first line marks the kind, K for a kanji search and W for
        // a word search.
        assertTrue(row(list, 0), row(list, 0).startsWith("K\n山\n"));
        assertTrue(row(list, 1), row(list, 1).startsWith("W\n水\n"));
        list.getChildAt(1).performClick();
        // Picking an entry searches it again on the current kanji tab and dismisses the sheet.
        waitFor(() -> query(search).equals("水") && texts(page(search, 1)).contains("Kanji: 水") && !sheet.isAdded());

        HistoryBottomSheetDF editing = openHistory(search);
        RecyclerView rows = editing.getView().findViewById(R.id.rv);
        // Searching 水 from the sheet added a third entry, and that entry now leads.
        waitFor(() -> rows.getChildCount() == 3 && row(rows, 0).startsWith("K\n水\n"));
        editing.getView().findViewById(R.id.edit_btn).performClick();
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.remove_ib).isShown());
        rows.getChildAt(0).findViewById(R.id.remove_ib).performClick();
        waitFor(() -> rows.getChildCount() == 2 && row(rows, 0).startsWith("K\n山\n"));
        // The removal reaches the database: two entries are left.
        assertEquals(2, HistoryDB.getHistoryWords(1, -1).size());

        // In edit mode the test expects the close button to clear the whole history, leaving the
        // empty placeholder and an empty table.
        editing.getView().findViewById(R.id.close_btn).performClick();
        waitFor(() -> editing.getView().findViewById(R.id.place_holder).isShown());
        assertTrue(HistoryDB.getHistoryWords(1, -1).isEmpty());
    }

    @Test
    public void detailScreenOpensTheTermOnEveryTab() {
        // launch is still needed for its setup; screen is then pointed at the detail activity so a
        // timed-out wait reports that screen.
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSearchActivity.class)
                .putExtra("WORD", "人").putExtra("CURRENT_TAB", 1);
        DetailSearchActivity activity = Robolectric.buildActivity(DetailSearchActivity.class, intent).setup().get();
        screen = activity;
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        View kanji = find(activity.getSupportFragmentManager(), KanjiFragment.class).getView();
        waitFor(() -> pager.getCurrentItem() == 1 && texts(kanji).contains("Kanji: 人"));
        // Opening the detail screen records exactly one history entry.
        waitFor(() -> HistoryDB.getHistoryWords(1, 1).size() == 1);

        tabs.getTabAt(0).select();
        RecyclerView words = find(activity.getSupportFragmentManager(), WordFragment.class).getView().findViewById(R.id.rv_words);
        waitFor(() -> row(words, 0).startsWith("人\n「ひと」"));
        findChild(words, "人口\n「じんこう」").performClick();
        // Tapping a related word retitles the toolbar and reloads the word list for it.
        waitFor(() -> texts(activity.findViewById(R.id.tool_bar)).equals("人口\n") && row(words, 0).startsWith("人口"));

        tabs.getTabAt(2).select();
        View sentences = find(activity.getSupportFragmentManager(), SentenceFragment.class).getView();
        waitFor(() -> texts(sentences).equals("The population is increasing.\n"));
        tabs.getTabAt(1).select();
        RecyclerView grid = kanji.findViewById(R.id.list_kanji_rv);
        waitFor(() -> texts(grid).equals("人\n口\n"));
        // After the related word is followed, the newest history entry is 人口.
        assertEquals("人口", HistoryDB.getHistoryWords(1, 1).get(0).getWord());
    }

    // ---- host side and screen reading

    private static HistoryBottomSheetDF openHistory(SearchFragment search) {
        // Opens the sheet through the activity's options menu. The wait also needs the sheet's
        // view, which is not ready as soon as the fragment is added.
        shadowOf(screen).clickMenuItem(R.id.item_history);
        HistoryBottomSheetDF[] sheet = new HistoryBottomSheetDF[1];
        waitFor(() -> (sheet[0] = shown(search.getFragmentManager(), HistoryBottomSheetDF.class)) != null
                && sheet[0].getView() != null);
        return sheet[0];
    }

    private static void tab(SearchFragment search, int position) {
        ((TabLayout) search.getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        // The 200 ms idle lets the pager settle on the selected page before the caller searches.
        idle(200);
    }

    private static View page(SearchFragment search, int position) {
        // Positions 0 to 3 follow the tab order of word, kanji, sentence and grammar; any other
        // position throws ArrayIndexOutOfBoundsException.
        Class<?>[] pages = {WordFragment.class, KanjiFragment.class, SentenceFragment.class, GrammarFragment.class};
        return find(search.getChildFragmentManager(), pages[position].asSubclass(Fragment.class)).getView();
    }

    /**
     * Unlike SearchScreen.shown, the fragment does not have to be added, and a missing fragment
     * fails the test at once instead of returning null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Paths the stroke-order view draws in one frame (each stroke is drawn faintly, then the part written). */
    private static int strokesDrawn(SVGCanvasView view) {
        // Five seconds of looper time let the stroke-order animation run to its end before the
        // single frame is drawn.
        idle(5000);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // The view draws each stroke twice, so the recorded path count is halved: 8 paths for 水
        // give 4.
        return shadowOf(canvas).getPathPaintHistoryCount() / 2;
    }

}
