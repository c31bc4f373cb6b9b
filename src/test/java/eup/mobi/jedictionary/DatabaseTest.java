/*
 * Exercises the app's static database classes under Robolectric. Each test first gets a Context
 * from AppHost.prepare. Tests that look up words install the "jaen3" dictionary before that call,
 * and tests that read grammar or stroke data extract the bundled file through unzipBundled. The
 * tests then call the save and query methods and compare the results through small helpers that
 * map rows to strings. Where a save or delete finishes on background work, waitFor polls the
 * expected state for up to ten seconds before the assertions read it.
 */
package eup.mobi.jedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.databases.Grammar;
import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.databases.TYPE;
import eup.mobi.jedictionary.databases.UnzipDBHelper;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.DifficultNewsItem;
import eup.mobi.jedictionary.news.model.EasyNewsItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's databases through the query classes the screens call: the dictionary, grammar, history, word groups,
 * the offline news store and kanji strokes.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void wordsAreFoundByKanaRomajiKanjiAndMeaning() {
        AppHost.installDictionary("jaen3");
        Context context = AppHost.prepare();

        // One query entry point accepts kana, romaji and an English meaning, and here each returns
        // 山 or 日本 as an exact MATCHES row first.
        assertEquals("山 MATCHES", first(MaziiDictDB.getWordsQuery("やま", context).getWords()));
        assertEquals("日本 MATCHES", first(MaziiDictDB.getWordsQuery("nihon", context).getWords()));
        assertEquals("山 MATCHES", first(MaziiDictDB.getWordsQuery("mountain", context).getWords()));
        List<Word> fire = MaziiDictDB.getWordsQuery("火", context).getWords();
        // The exact hit 火 comes first as MATCHES, and the compound 火山 that contains it follows as
        // RELATIVE.
        assertEquals(List.of("火 MATCHES", "火山 RELATIVE"), fire.stream().map(DatabaseTest::describe).collect(Collectors.toList()));
        // A query with no hits gives an empty list, so callers can test isEmpty without a null
        // check.
        assertTrue(MaziiDictDB.getWordsQuery("zzz", context).getWords().isEmpty());
    }

    @Test
    public void kanjiExamplesAndStrokesAreFound() {
        AppHost.installDictionary("jaen3");
        Context context = AppHost.prepare();
        // getKanjiStroke reads the stroke database, so it has to be extracted from the assets
        // first.
        unzipBundled("kanji_stroke.db", KanjiStrokeDB.class);

        // A multi-character query returns Kanji rows in the order their characters appear in the
        // query.
        assertEquals(List.of("日", "本"), MaziiDictDB.getKanjisQuery("日本語").stream().map(Kanji::getKanji).collect(Collectors.toList()));
        assertEquals(List.of("水"), MaziiDictDB.getKanjisQuery("water").stream().map(Kanji::getKanji).collect(Collectors.toList()));
        // "water" finds 水 but the prefix "wat" finds nothing.
        assertTrue(MaziiDictDB.getKanjisQuery("wat").isEmpty());
        // Each kanji example string has the form word, "| 「reading」", a blank line, then the
        // meaning.
        assertEquals(List.of("山| 「やま」\n\nmountain"), MaziiDictDB.getKanjiExample("山"));

        // The first row for 山 is its MATCHES entry, and getWordExamplesQuery takes that Word
        // object rather than a string.
        Word mountain = MaziiDictDB.getWordsQuery("山", context).getWords().get(0);
        assertEquals(List.of("山に登りました。"), MaziiDictDB.getWordExamplesQuery(mountain).stream()
                .map(Example::getContent).collect(Collectors.toList()));
        // Sentence search returns every sentence containing 山 anywhere, including 火山, while the
        // word examples above return only one.
        assertEquals(List.of("日本は山が多い国です。", "山に登りました。", "火山が噴火しました。"),
                MaziiDictDB.getSentencesQuery("山", context).getExamples().stream().map(Example::getContent).collect(Collectors.toList()));

        // Counts occurrences of "<path " by splitting on it: "a<path b<path c<path d" gives 4
        // parts, so 4 - 1 = 3 strokes.
        assertEquals(3, KanjiStrokeDB.getKanjiStroke("山").split("<path ").length - 1);
        // A kanji with no stroke row gives null, not an empty string.
        assertNull(KanjiStrokeDB.getKanjiStroke("猫"));
    }

    @Test
    public void grammarIsFoundByPatternLevelRomajiAndKanji() {
        AppHost.prepare();
        unzipBundled("grammar.db", GrammarDB.class);

        // The arguments are query, page and a flag that picks Vietnamese example meanings when
        // true and English ones when false.
        List<Grammar> wantTo = GrammarDB.getGrammarQuery("たい", 1, false);
        assertEquals(List.of("たい"), grammars(wantTo));
        assertEquals("I want to go to Japan.", wantTo.get(0).getExamples().get(0).getMean());
        assertEquals("Tôi muốn đi Nhật Bản.", GrammarDB.getGrammarQuery("たい", 1, true).get(0).getExamples().get(0).getMean());
        // Level "n5" yields five patterns on page 1 and none on page 2, so all five fit on one
        // page.
        assertEquals(5, GrammarDB.getGrammarQuery("n5", 1, false).size());
        assertTrue(GrammarDB.getGrammarQuery("n5", 2, false).isEmpty());
        assertEquals(List.of("ながら"), grammars(GrammarDB.getGrammarQuery("nagara", 1, false)));
        assertEquals(List.of("に違いない"), grammars(GrammarDB.getGrammarQuery("違いない", 1, false)));
        // The suggestion list starts with the typed text and an empty string, then holds
        // "pattern|\nmeaning" items.
        assertEquals(List.of("te", "", "てください|\nplease do"), GrammarDB.suggestGrammar("te", false));
    }

    @Test
    public void historyKeepsOneRowPerWordAndTypeNewestFirst() {
        AppHost.prepare();
        // Arguments are word, date and type. The blank word at 4000 must be dropped, and re-saving
        // 山 with type 0 at 5000 must replace its row, so three rows remain: 山/0, 水/0, 山/1.
        HistoryDB.saveWord(new HistoryWord("山", 1000, 0));
        HistoryDB.saveWord(new HistoryWord("水", 2000, 0));
        HistoryDB.saveWord(new HistoryWord("山", 3000, 1));
        HistoryDB.saveWord(new HistoryWord("  ", 4000, 0));
        HistoryDB.saveWord(new HistoryWord("山", 5000, 0));
        // Both writes are awaited: the row count over all types (-1) and the refreshed date of 山,
        // so the ordering checks below see the final state.
        waitFor(() -> HistoryDB.getHistoryWords(1, -1).size() == 3 && HistoryDB.getHistoryWords(1, 0).get(0).getDate() == 5000);

        // Newest first: 山 (5000) comes before 水 (2000). Type 1 rows are excluded.
        assertEquals(List.of("山", "水"), words(HistoryDB.getHistoryWords(1, 0)));
        // Suggestions put two empty strings ahead of the history words.
        assertEquals(List.of("", "", "山", "水"), HistoryDB.getListHistorySuggestion(1, 0));
        assertEquals(List.of("山"), words(HistoryDB.getHistoryWords(1, 1)));
        assertTrue(HistoryDB.getHistoryWords(2, 0).isEmpty());
        // Type 0 deletes only type-0 rows, which leaves the type-1 山. Type -1 then clears every
        // type.
        HistoryDB.deleteAllHistory(0);
        waitFor(() -> HistoryDB.getHistoryWords(1, 0).isEmpty());
        assertEquals(1, HistoryDB.getHistoryWords(1, -1).size());
        HistoryDB.deleteAllHistory(-1);
        assertTrue(HistoryDB.getHistoryWords(1, -1).isEmpty());
    }

    @Test
    public void entriesAreCountedPerGroupAndMayBeInSeveralGroups() {
        AppHost.prepare();
        MyWordDB.saveCategory(new Category("Nature", "1"));
        MyWordDB.saveCategory(new Category("Food", "2"));
        // The list returns Food, which was saved second, at index 0, so the ids are read in that
        // order.
        int food = MyWordDB.getListCategory().get(0).getId(), nature = MyWordDB.getListCategory().get(1).getId();

        // saveEntry returns 1 for a new row. 水 can be in both groups, but a second 水 in Food
        // returns 0 and is not stored.
        assertEquals(1, MyWordDB.saveEntry(new Entry(nature, 3, "word", "水", "みず", "water", "1", false), nature));
        assertEquals(1, MyWordDB.saveEntry(new Entry(nature, 4, "word", "山", "やま", "mountain", "2", false), nature));
        assertEquals(1, MyWordDB.saveEntry(new Entry(food, 3, "word", "水", "みず", "water", "3", false), food));
        assertEquals(0, MyWordDB.saveEntry(new Entry(food, 3, "word", "水", "みず", "water", "4", false), food));
        assertEquals(2, MyWordDB.getNumberItemCategory(nature));
        assertEquals(1, MyWordDB.getNumberItemCategory(food));
        // nature + food + 1 is larger than both ids, so no category has it and the update reports
        // -1.
        assertEquals(-1, MyWordDB.updateCategory(nature + food + 1, "Sea"));

        // After the first Nature entry is deleted, only 水 remains in that group.
        assertTrue(MyWordDB.deleteEntry(MyWordDB.getListEntryByIdCategory(nature).get(0)));
        assertEquals(List.of("水"), MyWordDB.getListEntryByIdCategory(nature).stream().map(Entry::getWord).collect(Collectors.toList()));
    }

    @Test
    public void offlineNewsIsListedAndFavouritesAreKept() {
        Context context = AppHost.prepare();
        NewsOfflineDB.saveEasyNewsOffline(new EasyNewsItem("old", news("Old news"), 100));
        NewsOfflineDB.saveEasyNewsOffline(new EasyNewsItem("new", news("New news"), 200));
        // A news item whose payload is an empty string is stored but never listed by the loads
        // below.
        NewsOfflineDB.saveEasyNewsOffline(new EasyNewsItem("empty", "", 300));
        NewsOfflineDB.saveDifficultNewsOffline(new DifficultNewsItem("hard", news("Hard news"), 150));

        // The second argument chooses the easy store (true) or the difficult one (false). The
        // lists are sorted by date, newest first.
        assertEquals(List.of("New news", "Old news"), titles(NewsOfflineDB.loadNewsOffline(1, true)));
        assertEquals(List.of("Hard news"), titles(NewsOfflineDB.loadNewsOffline(1, false)));
        // A null item marks the already stored offline row. Favorites are kept per store, so "old"
        // is a favorite only for the easy one.
        assertTrue(NewsOfflineDB.setFavorite("old", null, context, true, true));
        assertTrue(NewsOfflineDB.checkIfFavorite("old", true));
        assertFalse(NewsOfflineDB.checkIfFavorite("old", false));
        assertEquals(List.of("Old news"), titles(NewsOfflineDB.loadNewsFavorite(1, true)));

        // This item is not stored offline, so marking it makes the app fetch its content in the
        // background. The test waits for that before it reads the title.
        BaseNewsItem listed = new BaseNewsItem("k10014700011000", null, 400);
        assertTrue(NewsOfflineDB.setFavorite(listed.getId(), listed, context, true, true));
        waitFor(() -> NewsOfflineDB.loadNewsFavorite(1, true).size() == 2);
        assertFalse(NewsOfflineDB.loadNewsById("k10014700011000", true).getTitle().isEmpty());

        // Unfavoriting and deleting all favorites leave the offline list intact. The fetched item
        // stays in it, so it now has 3 entries.
        assertTrue(NewsOfflineDB.setFavorite("old", null, context, true, false));
        NewsOfflineDB.deleteAllFavoriteNews(true);
        assertTrue(NewsOfflineDB.loadNewsFavorite(1, true).isEmpty());
        assertEquals(3, NewsOfflineDB.loadNewsOffline(1, true).size());
    }

    /** Extracts a database the app ships in its assets, as the first start does, and waits until it is written. */
    private static void unzipBundled(String name, Class<?> database) {
        // UnzipDBHelper runs on AsyncTask's pool. The completed-task count before the call is the
        // baseline, and the wait ends when any task finishes after it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        new UnzipDBHelper(AppHost.prepare()).unzip(name, database);
        waitFor(() -> pool.getCompletedTaskCount() > done);
    }

    private static String news(String title) {
        // Builds the minimal JSON the news store parses: result.title gives the listed title, and
        // result.content holds an image.
        return "{\"result\":{\"title\":\"" + title + "\",\"content\":{\"image\":\"a.jpg\"}}}";
    }

    private static String first(List<Word> words) {
        return describe(words.get(0));
    }

    private static String describe(Word word) {
        // Any type other than MATCHES is printed as RELATIVE.
        return word.getWord() + " " + (word.getType() == TYPE.MATCHES ? "MATCHES" : "RELATIVE");
    }

    private static List<String> grammars(List<Grammar> grammars) {
        return grammars.stream().map(Grammar::getGrammar).collect(Collectors.toList());
    }

    private static List<String> words(List<HistoryWord> history) {
        return history.stream().map(HistoryWord::getWord).collect(Collectors.toList());
    }

    private static List<String> titles(List<BaseNewsItem> news) {
        List<String> titles = new ArrayList<>();
        for (BaseNewsItem item : news) titles.add(item.getTitle());
        return titles;
    }

    private static void waitFor(BooleanSupplier condition) {
        AppHost.waitFor(condition, 10000);
    }


}
