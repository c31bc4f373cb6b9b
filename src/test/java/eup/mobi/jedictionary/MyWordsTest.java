package eup.mobi.jedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.EntryActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.fragment.AddWordToGroupBSDF;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My words (groups, their words, flash cards), text translation, topic lists, writing practice and the drawer's
 * information pages, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWordsTest {

    @Test
    public void wordFromSearchIsSavedToNewGroupAndListedThere() {
        AppHost.installDictionary("jaen3");
        DetailSearchActivity search = Robolectric.buildActivity(DetailSearchActivity.class,
                new Intent().putExtra("WORD", "山")).setup().get();
        RecyclerView words = search.findViewById(R.id.rv_words);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost.settle(3000);
        System.out.println("DBG adapter=" + words.getAdapter() + " lm=" + words.getLayoutManager() + " count=" + (words.getAdapter()==null?-1:words.getAdapter().getItemCount()) + " h=" + words.getHeight() + " shown=" + words.isShown());
        waitFor(() -> words.getChildCount() > 0);
        tap(words.getChildAt(0).findViewById(R.id.add_btn));

        AddWordToGroupBSDF sheet = find(search, AddWordToGroupBSDF.class);
        Dialog sheetDialog = sheet.getDialog();
        waitFor(() -> sheetDialog.findViewById(R.id.place_holder).isShown());
        tap(sheetDialog.findViewById(R.id.left_toolbar_btn));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt)).setText("Nature");
        edit.findViewById(R.id.right_btn).performClick();

        RecyclerView groups = sheetDialog.findViewById(R.id.rv);
        waitFor(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).findViewById(R.id.content).performClick();
        assertEquals(search.getString(R.string.added_to, "Nature"), ShadowToast.getTextOfLatestToast());
        groups.getChildAt(0).findViewById(R.id.content).performClick();
        assertEquals(search.getString(R.string.already_added_to, "山", "Nature"), ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawerPage(main, R.id.nav_menu_my_words);
        RecyclerView myGroups = main.findViewById(R.id.rv);
        waitFor(() -> myGroups.getChildCount() == 1);
        myGroups.getChildAt(0).findViewById(R.id.content).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), open.getComponent().getClassName());

        EntryActivity entries = Robolectric.buildActivity(EntryActivity.class, open).setup().get();
        RecyclerView list = entries.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(text(list.getChildAt(0), R.id.word_phonetic_tv).startsWith("山"));
        assertEquals("mountain", text(list.getChildAt(0), R.id.mean_tv));
    }

    private static void openDrawerPage(MainActivity main, int itemId) {
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        main.onDrawerClosed(nav);
        settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        waitFor(() -> findOrNull(activity, type) != null);
        return findOrNull(activity, type);
    }

    private static <T extends Fragment> T findOrNull(FragmentActivity activity, Class<T> type) {
        return findIn(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T findIn(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return (T) fragment;
            T child = fragment.isAdded() ? findIn(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** A press: the click, then the press animation that runs the action at its end. */
    private static void tap(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
