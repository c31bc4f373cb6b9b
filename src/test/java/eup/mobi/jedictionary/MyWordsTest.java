/*
 * Drives the dictionary app's screens under Robolectric the way a user would. Each test installs
 * the bundled dictionary through AppHost, starts an activity or opens a drawer page on
 * MainActivity, and acts on views with clicks, typed text or synthetic touches. It then checks
 * what the views, toasts, dialogs and started intents show, along with what MyWordDB and HistoryDB
 * hold afterwards. Work the app posts is moved along by settle, which runs the main looper over
 * half a second of virtual time, and by waitFor, which hands a condition to AppHost.waitFor with a
 * limit of 10000. Rows and pages are found by their shown text wherever their position is not
 * itself under test.
 */
package eup.mobi.jedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.EntryActivity;
import eup.mobi.jedictionary.activity.FlashCardActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.databases.UnzipDBHelper;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.AddWordToGroupBSDF;
import eup.mobi.jedictionary.specialized.activity.SpecializeActivity;
import eup.mobi.jedictionary.utils.DateHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.view.svgview.PracticeWritingCanvasView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * My words (groups, their words, flash cards), text translation, topic lists, writing practice and the drawer's
 * information pages, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWordsTest {

    /** Runs what the last step posted (ButterKnife re-enables clicks that way) before the next test starts. */
    @After
    public void finishPostedWork() {
        // idle runs every task already due at the current virtual time without moving the clock,
        // so work posted with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows one word from a search result into a brand-new group. A first add succeeds and a
     * second is refused as a duplicate. The group then lists one item on the My words page and
     * opens EntryActivity with the saved reading and meaning.
     */
    @Test
    public void wordFromSearchIsSavedToNewGroupAndListedThere() {
        // The dictionary is installed before any screen is built, so the search started next has
        // data to query.
        AppHost.installDictionary("jaen3");
        // The query travels in the "WORD" extra, and setup takes the activity through create,
        // start and resume.
        DetailSearchActivity search = Robolectric.buildActivity(DetailSearchActivity.class,
                new Intent().putExtra("WORD", "山")).setup().get();
        RecyclerView words = search.findViewById(R.id.rv_words);
        // Result rows are filled in after the activity starts, so the test waits for them instead
        // of reading them at once.
        waitFor(() -> words.getChildCount() > 0);
        tap(words.getChildAt(0).findViewById(R.id.add_btn));

        // find waits until the sheet fragment exists anywhere in the fragment tree, because the
        // add button's tap only schedules it.
        Dialog sheet = find(search, AddWordToGroupBSDF.class).getDialog();
        // The placeholder shows that no group exists yet, which the later single-row count relies
        // on.
        waitFor(() -> sheet.findViewById(R.id.place_holder).isShown());
        // The sheet's left toolbar button opens the name dialog, which typeGroupName fills and
        // confirms.
        tap(sheet.findViewById(R.id.left_toolbar_btn));
        typeGroupName("Nature");
        RecyclerView groups = sheet.findViewById(R.id.rv);
        // Exactly one row is expected: the group just created.
        waitFor(() -> groups.getChildCount() == 1);
        // The first click stores the word in the group and reports it with the added_to toast,
        // formatted with the group name.
        groups.getChildAt(0).findViewById(R.id.content).performClick();
        assertEquals(search.getString(R.string.added_to, "Nature"), ShadowToast.getTextOfLatestToast());
        // Clicking the same group again must not add a second copy. The toast then names both the
        // word and the group.
        groups.getChildAt(0).findViewById(R.id.content).performClick();
        assertEquals(search.getString(R.string.already_added_to, "山", "Nature"), ShadowToast.getTextOfLatestToast());

        // MainActivity is started only now, so its My words page reads the group from the database
        // as it stands after the add.
        MainActivity main = startMain();
        RecyclerView myGroups = openDrawerPage(main, R.id.nav_menu_my_words).getView().findViewById(R.id.rv);
        // The wait also covers the item count text, so the assertion proves the saved entry and
        // not just the group row.
        waitFor(() -> myGroups.getChildCount() == 1 && text(myGroups.getChildAt(0), R.id.number_item_tv).equals(main.getString(R.string._item, 1)));
        assertEquals("Nature", text(myGroups.getChildAt(0), R.id.category_tv));
        myGroups.getChildAt(0).findViewById(R.id.content).performClick();
        // Robolectric only records the intent of the started activity. The next step builds
        // EntryActivity from that same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), open.getComponent().getClassName());

        EntryActivity entries = Robolectric.buildActivity(EntryActivity.class, open).setup().get();
        RecyclerView list = entries.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() == 1);
        // The row shows the word, two spaces, then the reading in corner brackets.
        assertEquals("山  「やま」", text(list.getChildAt(0), R.id.word_phonetic_tv));
        assertEquals("Mountain.", text(list.getChildAt(0), R.id.mean_tv));
    }

    /**
     * Covers the group list's whole life: empty placeholder, creation with a rejected duplicate
     * name, filtering, renaming, and deleting down to empty again.
     */
    @Test
    public void groupsAreCreatedRenamedFilteredAndRemoved() {
        AppHost.installDictionary("jaen3");
        MainActivity main = startMain();
        View page = openDrawerPage(main, R.id.nav_menu_my_words).getView();
        RecyclerView groups = page.findViewById(R.id.rv);
        waitFor(() -> page.findViewById(R.id.place_holder_tv).isShown());
        assertEquals(main.getString(R.string.my_word_empty), text(page, R.id.place_holder_tv));

        // The floating button opens the name dialog titled create_new_group.
        page.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.create_new_group), text(ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)));
        typeGroupName("Food");
        page.findViewById(R.id.fab).performClick();
        // A second "Food" is rejected with the group_exist toast, and the database count of 2
        // below confirms nothing was saved for it.
        typeGroupName("Food");
        assertEquals(main.getString(R.string.group_exist), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.fab).performClick();
        typeGroupName("Travel");
        waitFor(() -> groups.getChildCount() == 2);
        assertFalse(page.findViewById(R.id.place_holder).isShown());
        assertEquals(2, MyWordDB.getListCategory().size());

        // The filter is the action view of the toolbar's search item. setQuery with submit false
        // applies the text without submitting it.
        SearchView filter = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "tra" must keep "Travel", so the filter matches regardless of letter case, and it must
        // drop "Food".
        filter.setQuery("tra", false);
        waitFor(() -> groups.getChildCount() == 1);
        assertEquals("Travel", text(groups.getChildAt(0), R.id.category_tv));
        filter.setQuery("", false);
        waitFor(() -> groups.getChildCount() == 2);

        // Rows are looked up by name because the test does not fix the order of the two groups.
        View food = row(groups, R.id.category_tv, "Food");
        // Editing reuses the same name dialog, with the edit_group_name title.
        food.findViewById(R.id.edit_btn).performClick();
        assertEquals(main.getString(R.string.edit_group_name), text(ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)));
        typeGroupName("Drinks");
        // A rename gives no toast or count change to wait on, so the looper is simply run forward.
        settle();
        assertNotNull(row(groups, R.id.category_tv, "Drinks"));
        Category drinks = MyWordDB.getListCategory().stream().filter(c -> c.getName().equals("Drinks")).findFirst().get();
        // An entry is written straight to the database under the renamed group, so the next step
        // deletes a group that is not empty.
        MyWordDB.saveEntry(new Entry(drinks.getId(), 0, "word", "水", "みず", "water", "", false), drinks.getId());

        row(groups, R.id.category_tv, "Drinks").findViewById(R.id.delete_btn).performClick();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.deleted_, "Drinks"), ShadowToast.getTextOfLatestToast());
        // The deleted group's id must report 0 items afterwards, so deletion also removes the
        // entries it held.
        waitFor(() -> groups.getChildCount() == 1 && MyWordDB.getNumberItemCategory(drinks.getId()) == 0);
        // The one remaining row is "Travel", and removing it must bring the placeholder back.
        groups.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> page.findViewById(R.id.place_holder_tv).isShown());
        assertTrue(MyWordDB.getListCategory().isEmpty());
    }

    /**
     * Opens a group of three words, then filters them by meaning, opens one word's detail page and
     * the flash cards, and deletes the words one by one until the list is empty.
     */
    @Test
    public void groupWordsAreFilteredOpenedAndDeleted() {
        AppHost.installDictionary("jaen3");
        // groupWith returns the id of a new group holding the first search hit for each of the
        // three words.
        int group = groupWith("Nature", "山", "水", "川");
        // The activity gets the group id and title directly as extras, without going through the
        // My words page.
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent().putExtra("ID", group).putExtra("TITLE", "Nature")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Nature", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        SearchView filter = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "river" finds the entry whose meaning is "River.", so filtering looks at meanings and
        // ignores letter case.
        filter.setQuery("river", false);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("River.", text(list.getChildAt(0), R.id.mean_tv));
        filter.setQuery("", false);
        waitFor(() -> list.getChildCount() == 3);

        // Tapping a row's content opens DetailSearchActivity for that word under the "WORD" extra.
        tap(row(list, R.id.mean_tv, "Water.").findViewById(R.id.content));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailSearchActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("水", detail.getStringExtra("WORD"));
        shadowOf(activity).clickMenuItem(R.id.action_flash_card);
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashCardActivity.class.getName(), cards.getComponent().getClassName());
        // The -1 default makes the check fail if the flash card intent carries no "ID".
        assertEquals(group, cards.getIntExtra("ID", -1));

        // After the list shrinks, the database must hold two entries too, so the delete button
        // removes data and not just the row.
        row(list, R.id.mean_tv, "Mountain.").findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, MyWordDB.getListEntryByIdCategory(group).size());
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.place_holder_tv).isShown());
        assertTrue(MyWordDB.getListEntryByIdCategory(group).isEmpty());
    }

    /**
     * Flips a card to its back face and back again, then marks one word as remembered. The test
     * then checks which cards each tab lists: the first tab has unremembered words, the second
     * remembered ones, the third all of them.
     */
    @Test
    public void flashCardsFlipAndMoveBetweenRememberedLists() {
        AppHost.installDictionary("jaen3");
        int group = groupWith("Nature", "山", "水");
        FlashCardActivity activity = Robolectric.buildActivity(FlashCardActivity.class,
                new Intent().putExtra("ID", group)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_flip);
        // ViewPager builds pages only near the current one, so the wait lasts until the second
        // word's page also exists.
        waitFor(() -> pager.isShown() && card(pager, "水") != null);
        assertEquals(2, pager.getAdapter().getCount());
        View mountain = card(pager, "山");
        // The page label is position over total, here the first of two cards.
        assertEquals("1/2", text(mountain, R.id.page_tv));

        ((ViewGroup) mountain).getChildAt(0).performClick();
        // The back face is recognised by its mean_tv, which the front face lacks. Clicking the
        // front's first child must produce it.
        waitFor(() -> card(pager, "山").findViewById(R.id.mean_tv) != null);
        View back = card(pager, "山");
        assertEquals("「やま」", text(back, R.id.phonetic_tv));
        assertEquals("Mountain.", text(back, R.id.mean_tv));
        RecyclerView examples = back.findViewById(R.id.rv);
        // The back face's example list fills in after the flip, so the test waits for its first
        // row.
        waitFor(() -> examples.getChildCount() > 0);
        // Clicking the word on the back face turns the card to its front again.
        back.findViewById(R.id.word_tv).performClick();
        waitFor(() -> card(pager, "山").findViewById(R.id.mean_tv) == null);

        tap(card(pager, "水").findViewById(R.id.remember_btn));
        // Pressing the button sets the entry's remember flag in the database. The test then checks
        // the flag is set on "水" alone.
        waitFor(() -> MyWordDB.getListEntryByIdCategory(group).stream().anyMatch(Entry::isRemember));
        assertEquals("水", MyWordDB.getListEntryByIdCategory(group).stream().filter(Entry::isRemember).findFirst().get().getWord());
        // The first tab keeps only unremembered words, so the remembered card leaves it and one
        // page is left.
        waitFor(() -> pager.getAdapter().getCount() == 1);
        assertNotNull(card(pager, "山"));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> card(pager, "水") != null);
        assertEquals(1, pager.getAdapter().getCount());
        ImageButton remembered = card(pager, "水").findViewById(R.id.remember_btn);
        // On the remembered tab, the button's image is the img_remember drawable, which shows the
        // card's state.
        assertEquals(R.drawable.img_remember, shadowOf(remembered.getDrawable()).getCreatedFromResId());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The third tab lists both words again, whatever their flag.
        waitFor(() -> pager.getAdapter().getCount() == 2);
    }

    /**
     * Translates a sentence into the result WebView and records it in history. An unreadable input
     * fails with a toast but is still recorded. The history list then restores an old input and
     * deletes entries one at a time and all at once.
     */
    @Test
    public void freeTextIsTranslatedAndKeptInHistory() {
        AppHost.installDictionary("jaen3");
        MainActivity main = startMain();
        View page = openDrawerPage(main, R.id.nav_menu_translate_text).getView();
        EditText input = page.findViewById(R.id.edit_text);
        input.setText("日本は山が多い");
        tap(page.findViewById(R.id.btn_translate));
        WebView result = page.findViewById(R.id.result_wv);
        waitFor(() -> shadowOf(result).getLastLoadDataWithBaseURL() != null);
        // The translation is loaded into the WebView as data with a base URL, and its HTML must
        // contain "Japan".
        assertTrue(shadowOf(result).getLastLoadDataWithBaseURL().data.contains("Japan"));
        assertTrue(page.findViewById(R.id.layout_output).isShown());
        // getHistoryWords is read with the same arguments throughout, and the translated text must
        // show up there as one entry.
        waitFor(() -> HistoryDB.getHistoryWords(1, 4).size() == 1);

        tap(page.findViewById(R.id.btn_clear));
        input.setText("zzqx");
        tap(page.findViewById(R.id.btn_translate));
        // Input that cannot be translated ends with the something_wrong toast.
        waitFor(() -> main.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // The failed input is saved to history too, which brings the count to two.
        waitFor(() -> HistoryDB.getHistoryWords(1, 4).size() == 2);

        // Switching to the search page and back rebuilds the translate page, so its history list
        // is loaded fresh from the database.
        openDrawerPage(main, R.id.nav_menu_search);
        View again = openDrawerPage(main, R.id.nav_menu_translate_text).getView();
        RecyclerView history = again.findViewById(R.id.rv);
        waitFor(() -> history.getChildCount() == 2);
        // The newest entry comes first.
        assertEquals("zzqx", text(history.getChildAt(0), R.id.word_tv));
        // Tapping the older entry writes its text back into the input box.
        tap(history.getChildAt(1).findViewById(R.id.content));
        assertEquals("日本は山が多い", ((EditText) again.findViewById(R.id.edit_text)).getText().toString());
        // The row's own delete removes only "zzqx", which leaves the first sentence in the
        // database.
        history.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("日本は山が多い", HistoryDB.getHistoryWords(1, 4).get(0).getWord());
        // The delete-all button sits on a row, and it empties both the database and the adapter.
        history.getChildAt(0).findViewById(R.id.delete_all_btn).performClick();
        waitFor(() -> HistoryDB.getHistoryWords(1, 4).isEmpty());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /**
     * Opens two topic pages from the specialized list and checks their first-page words, in order.
     */
    @Test
    public void wordsAreListedByKindAndByField() {
        AppHost.installDictionary("jaen3");
        MainActivity main = startMain();
        RecyclerView topics = openDrawerPage(main, R.id.nav_menu_specialized).getView().findViewById(R.id.rv);
        // More than ten topic rows must be shown before rows are looked up by label.
        waitFor(() -> topics.getChildCount() > 10);

        // wordsOf opens the topic whose label matches and returns the words shown on its first
        // page.
        assertEquals(List.of("見る", "出す", "見学"), wordsOf(main, topics, main.getString(R.string.transitive_verb)));
        assertEquals(List.of("パン", "コーヒー"), wordsOf(main, topics, main.getString(R.string.food)));
    }

    /**
     * Picks a kanji on the writing page and traces its first stroke. Drawn the wrong way, the
     * stroke is not accepted; drawn from its start, it is inked and the start dot moves on.
     * Clearing then resets the pad.
     */
    @Test
    public void kanjiIsPickedAndItsFirstStrokeTraced() {
        AppHost.installDictionary("jaen3");
        // The stroke database is extracted before MainActivity starts, so the writing page can
        // read stroke data.
        unzipBundled("kanji_stroke.db", KanjiStrokeDB.class);
        MainActivity main = startMain();
        View page = openDrawerPage(main, R.id.nav_menu_write).getView();
        RecyclerView samples = page.findViewById(R.id.example_rv);
        // Before any search the sample list holds ten kanji.
        waitFor(() -> samples.getAdapter() != null && samples.getAdapter().getItemCount() == 10);

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("山", false);
        RecyclerView suggestions = page.findViewById(R.id.rv_suggestion);
        waitFor(() -> suggestions.isShown() && suggestions.getChildCount() > 0);
        // Picking the first suggestion loads that kanji into the pad. pad() then reports its 3
        // model strokes, none inked, and the start dot.
        suggestions.getChildAt(0).performClick();
        PracticeWritingCanvasView pad = page.findViewById(R.id.svg_view);
        waitFor(() -> pad(pad).equals("3 strokes, 0 inked, next at 54,14"));
        // After a pick, the sample list is narrowed to the chosen kanji alone.
        assertEquals(1, samples.getAdapter().getItemCount());
        assertEquals("山", text(samples.getChildAt(0), R.id.kanji_tv));

        // A stroke drawn from its end back to its start is not accepted, so nothing changes.
        trace(pad, 54, 82, 54, 14);
        assertEquals("3 strokes, 0 inked, next at 54,14", pad(pad));
        // Drawn from the dot, the stroke is inked. The grey model strokes are still drawn
        // underneath, which keeps the count at 3, and the dot moves to the next stroke's start.
        trace(pad, 54, 14, 54, 82);
        assertEquals("3 strokes, 1 inked, next at 22,38", pad(pad));
        // Clearing removes the ink and puts the dot back on the first stroke.
        page.findViewById(R.id.clear_btn).performClick();
        assertEquals("3 strokes, 0 inked, next at 54,14", pad(pad));
    }

    /**
     * Checks three information pages. The terms page shows its text. The upgrade page's buttons
     * keep the premium flag off without a purchase and report a failed restore, and once the flag
     * is set they report premium as already owned. The more-apps page's download button opens a
     * store view for the second app.
     */
    @Test
    public void termsUpgradeAndMoreAppsPages() {
        AppHost.installDictionary("jaen3");
        MainActivity main = startMain();
        View terms = openDrawerPage(main, R.id.nav_menu_term).getView();
        assertTrue(textsOf(terms).contains(main.getString(R.string.term_content)));

        View upgrade = openDrawerPage(main, R.id.nav_menu_upgrade).getView();
        // The latest dialog is kept so the next step can show that upgrading without a purchase
        // opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(upgrade.findViewById(R.id.upgrade_btn));
        // The flag is read through PreferenceHelper over the package-named preferences, the same
        // store the upgrade page works with.
        assertFalse(new PreferenceHelper(main, "eup.mobi.jedictionary").isPremium());
        assertSame(before, ShadowDialog.getLatestDialog());
        tap(upgrade.findViewById(R.id.restore_btn));
        assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.premium_restore_failed_title)));
        assertFalse(new PreferenceHelper(main, "eup.mobi.jedictionary").isPremium());
        // The flag is set directly so the next upgrade press finds the user already premium.
        new PreferenceHelper(main, "eup.mobi.jedictionary").setPremium(true);
        tap(upgrade.findViewById(R.id.upgrade_btn));
        assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.premium_already_title)));

        RecyclerView apps = openDrawerPage(main, R.id.nav_menu_more_app).getView().findViewById(R.id.rv);
        // Three app rows are listed, and the second is the JLPT app.
        waitFor(() -> apps.getChildCount() == 3);
        assertEquals(main.getString(R.string.more_app_jlpt), text(apps.getChildAt(1), R.id.app_name_tv));
        tap(apps.getChildAt(1).findViewById(R.id.btn_download));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a view action whose data ends with the query "q=jlpt".
        assertTrue(store.getDataString().endsWith("q=jlpt"));
    }

    /** Extracts a database the app ships in its assets, as an earlier start did, and waits until it is written. */
    private static void unzipBundled(String name, Class<?> database) {
        // The unzip is counted as done once the AsyncTask pool's completed-task count rises above
        // the count read just before the unzip starts.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        // AppHost.prepare supplies the Context the helper extracts with.
        new UnzipDBHelper(AppHost.prepare()).unzip(name, database);
        waitFor(() -> pool.getCompletedTaskCount() > done);
    }

    /** A group holding the words the search finds first for each query, saved as the add-to-group sheet saves them. */
    private static int groupWith(String name, String... queries) {
        Context context = AppHost.prepare();
        // The group's date is the current time as formatted by DateHelper.
        Category category = new Category(name, DateHelper.MillisecondsToString2(System.currentTimeMillis()));
        MyWordDB.saveCategory(category);
        // Index 0 is taken as the new group. In these tests it is the only group ever saved.
        int id = MyWordDB.getListCategory().get(0).getId();
        for (String query : queries) {
            // The first hit of each query is used, and get(0) throws if a query finds nothing.
            Word word = MaziiDictDB.getWordsQuery(query, context).getWords().get(0);
            // Each entry is of kind "word" and starts unremembered. The group id goes both into
            // the Entry and as saveEntry's second argument.
            MyWordDB.saveEntry(new Entry(id, word.getId(), "word", word.getWord(), word.getPhonetic(), word.getMeans(),
                    DateHelper.MillisecondsToString2(System.currentTimeMillis()), false), id);
        }
        return id;
    }

    /**
     * Taps the topic's row, checks the intent targets SpecializeActivity, and builds that activity
     * from it. It then checks the title and the page-1 label, collects the shown words in row
     * order, and checks that clicking the first word opens it under "WORD".
     */
    private static List<String> wordsOf(MainActivity main, RecyclerView topics, String topic) {
        tap(row(topics, R.id.content_tv, topic));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecializeActivity.class.getName(), open.getComponent().getClassName());
        SpecializeActivity activity = Robolectric.buildActivity(SpecializeActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Rows count only once the progress bar is hidden, so the words read come from the
        // finished load.
        waitFor(() -> !activity.findViewById(R.id.pb).isShown() && list.getChildCount() > 0);
        assertEquals(topic, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(activity.getString(R.string.page_, 1), text(activity.findViewById(R.id.page_btn)));
        List<String> words = new ArrayList<>();
        // Only rows laid out as children are read, which is the first page as shown.
        for (int i = 0; i < list.getChildCount(); i++) words.add(text(list.getChildAt(i), R.id.tv_word));
        list.getChildAt(0).performClick();
        assertEquals(words.get(0), shadowOf(activity).getNextStartedActivity().getStringExtra("WORD"));
        return words;
    }

    /** Draws on the writing pad from one point to another of the kanji's 109-unit box. */
    private static void trace(View pad, float fromX, float fromY, float toX, float toY) {
        // The 109-unit box is scaled to the pad's shorter side and centred on the longer one.
        // Example: a 436 by 654 pad gives scale 4, left 0 and top 109, so (54,14) lands at pixel
        // (216,165).
        float scale = Math.min(pad.getWidth(), pad.getHeight()) / 109f;
        float left = (pad.getWidth() - 109 * scale) / 2, top = (pad.getHeight() - 109 * scale) / 2;
        long time = SystemClock.uptimeMillis();
        // Eleven events are sent: DOWN at i 0, MOVE for 1 to 9, UP at 10. Each event is 16 ms
        // after the last along a straight line. From (54,14) to (54,82), step 5 is at y 48.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = fromX + (toX - fromX) * i / 10, y = fromY + (toY - fromY) * i / 10;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, action, left + x * scale, top + y * scale, 0));
        }
    }

    /** What the writing pad shows: the model's strokes (grey), those traced (black), and the dot where to start next. */
    private static String pad(View pad) {
        // The pad draws onto a real-sized bitmap, and Robolectric's canvas shadow records each
        // path and circle with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int model = 0, inked = 0;
        // Black paths count as inked strokes and any other colour as model strokes. The start dot
        // is reported only when exactly one circle was drawn.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            if (drawn.getDrawnPathPaint(i).getColor() == Color.BLACK) inked++;
            else model++;
        }
        String state = model + " strokes, " + inked + " inked";
        if (drawn.getCirclePaintHistoryCount() == 1) {
            // Circle centres are rounded, so the expected states can hold whole numbers.
            state += ", next at " + Math.round(drawn.getDrawnCircle(0).centerX) + "," + Math.round(drawn.getDrawnCircle(0).centerY);
        }
        return state;
    }

    /**
     * Fills and confirms whichever dialog opened last, so it must be called straight after the
     * action that opens the name dialog.
     */
    private static void typeGroupName(String name) {
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt)).setText(name);
        edit.findViewById(R.id.right_btn).performClick();
    }

    /** The flash card page showing this word, or null. */
    private static View card(ViewPager pager, String word) {
        // Only pages the pager currently holds as children are searched. A card farther than its
        // kept neighbours yields null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView wordTv = page.findViewById(R.id.word_tv);
            // Pages without a word_tv are skipped instead of failing.
            if (wordTv != null && wordTv.getText().toString().equals(word)) return page;
        }
        return null;
    }

    /**
     * Returns the first attached row whose view with this id shows the text, or null. A row that
     * lacks the view makes text() fail.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static MainActivity startMain() {
        // After setup, the looper is run forward so the work MainActivity posts while starting has
        // finished before the test acts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Picks a drawer item and lets the drawer close, as the user does; returns the page shown. */
    private static Fragment openDrawerPage(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The navigation listener is called directly instead of through a tap on the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        // The close callback is passed the navigation view, as happens once the drawer has shut
        // after a pick.
        main.onDrawerClosed(nav);
        settle();
        // The page is whatever fragment then sits in container_frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        // The cast fails for any view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /**
     * Collects the text of this view and of every descendant, depth first, each parent before its
     * children.
     */
    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Waits until a fragment of the type exists, because sheets and pages are added after the
        // action that requests them.
        waitFor(() -> findIn(activity.getSupportFragmentManager().getFragments(), type) != null);
        return findIn(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T findIn(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return (T) fragment;
            // Only added fragments are searched below, because an unattached fragment has no child
            // manager to ask.
            T child = fragment.isAdded() ? findIn(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** A press: the click, then the press animation that runs the action at its end. */
    private static void tap(View view) {
        // The click starts the press, and settle lets the delayed action behind it run.
        view.performClick();
        settle();
    }

    private static void settle() {
        // idleFor moves the virtual clock 500 ms ahead and runs every task that falls due on the
        // way, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier condition) {
        // The limit of 10000 is passed as is to AppHost.waitFor, which decides how the condition
        // is checked.
        AppHost.waitFor(condition, 10000);
    }


}
