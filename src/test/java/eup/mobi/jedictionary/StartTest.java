package eup.mobi.jedictionary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.fragment.SearchFragment;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Context context;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        context = AppHost.prepare();
        prefs = new PreferenceHelper(context, "eup.mobi.jedictionary");
        Robolectric.setupContentProvider(PicassoProvider.class);
        BaseActivity.isStartActivityFromActivity = false;
        BaseActivity.isStartActivityFromFragment = false;
        BaseActivity.isStartService = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstRunInstallsDictionaryAndSearches() {
        MainActivity activity = launch(new Intent());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().orElse(null);
        assertTrue(progress != null);
        waitFor(() -> !progress.isShowing() && !MaziiDictDB.isEmpty()
                && !GrammarDB.isEmpty() && !KanjiStrokeDB.isEmpty(), 20000);
        assertTrue(prefs.isExistsDatabase("jaen3.db"));
        assertEquals("jaen3", prefs.getCurrentDatabaseName());
        assertTrue(context.getDatabasePath("jaen3.db").exists());
        assertFalse(context.getDatabasePath("jaen3.db.zip").exists());
        assertTrue(context.getDatabasePath("grammar.db").exists());
        assertTrue(context.getDatabasePath("kanji_stroke.db").exists());

        search(activity, "nihon");
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("日本"), 10000);
    }

    private MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void search(MainActivity activity, String query) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        assertTrue(fragment instanceof SearchFragment);
        SearchView searchView = fragment.requireView().findViewById(R.id.search_view);
        searchView.setQuery(query, true);
    }

    private static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
