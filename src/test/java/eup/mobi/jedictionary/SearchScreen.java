/*
 * Helpers that the search tests share for driving the app under Robolectric. launch builds the
 * main activity and records it in screen. submit and query drive and read the search box. row,
 * texts and findChild turn on-screen views into newline-joined text for assertions. waitFor polls
 * a condition by advancing the main looper through idle, and on timeout it reports what screen and
 * any open dialogs show, so launch, or an assignment to screen, must come before any wait.
 */
package eup.mobi.jedictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.fragment.SearchFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen as SearchTest and WordToolsTest open and read it. */
final class SearchScreen {

    /** The screen in front, whose texts a timed-out wait reports. */
    static Activity screen;

    private SearchScreen() {
    }

    /**
     * Must run before the activity is built. The activity is created, started and resumed by
     * setup(), then given 500 ms of looper time. The cast fails if the container holds another
     * fragment type, and the result is null if the container is empty.
     */
    static SearchFragment launch() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = activity;
        idle(500);
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    /**
     * Returns the first fragment of the type that is still added, or null if there is none, so
     * callers can poll until a sheet appears or goes away.
     */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Robolectric's getNextStartedActivity removes each intent as it is read, so intents for other
     * activities are dropped while polling. The one-slot array carries the match out of the
     * lambda.
     */
    static Intent waitForStarted(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Passing true also submits the query, as pressing search on the keyboard would.
     */
    static void submit(SearchFragment search, String text) {
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery(text, true);
    }

    static String query(SearchFragment search) {
        return ((SearchView) search.getView().findViewById(R.id.search_view)).getQuery().toString();
    }

    /**
     * Position counts attached child views, not adapter items. Fewer children gives "" rather than
     * an error, so a wait keeps polling while the list fills.
     */
    static String row(RecyclerView list, int position) {
        if (list.getChildCount() <= position) return "";
        return texts(list.getChildAt(position)).trim();
    }

    /** The row showing this text, scrolling the list down to it. */
    static View findChild(RecyclerView list, String text) {
        // Each step scrolls to the next adapter position and idles 100 ms so the new rows are laid
        // out, then checks every attached child. If nothing matches by the last item, the error
        // lists the list's text.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * Depth-first over the view tree. A view that is not VISIBLE is skipped with its whole
     * subtree, and each non-empty TextView adds its text and a newline. For example, a row with 山
     * over 「やま」 reads "山\n「やま」\n", and row then trims the final newline.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static void waitFor(BooleanSupplier condition) {
        // The 20-second deadline is wall-clock time, while each poll moves the looper 50 ms of
        // virtual time and sleeps 5 ms for real.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                StringBuilder shown = new StringBuilder(texts(screen.getWindow().getDecorView()));
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) shown.append("-- dialog:\n").append(texts(dialog.getWindow().getDecorView()));
                }
                throw new AssertionError("timed out on a screen showing:\n" + shown);
            }
            idle(50);
        }
    }

    /**
     * Steps are 50 ms each, rounded up: idle(120) runs steps at 0, 50 and 100, advancing the
     * looper 150 ms. The 5 ms sleep gives background threads real time to deliver results to the
     * looper.
     */
    static void idle(long millis) {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
