/*
 * Sets up the process: applies the saved locale, then the night or day theme, and moves a file
 * named MaziiDictDB.db to the database name kept in preferences. Only after that move does it
 * start DBFlow with the dictionary database opened at startup. It also keeps one process-wide
 * Google Analytics instance, from which a single shared tracker is built on first use. Screen and
 * event reports go through that tracker, so onCreate must run before any of them.
 */
package eup.mobi.jedictionary;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.utils.LocaleHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.io.File;

public class MaziiApp extends Application {

    private static Tracker sTracker;
    private static GoogleAnalytics sAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped with LocaleHelper's locale before the framework stores it, and
        // MultiDex is installed on the resulting context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");

        // The theme and the default night mode are picked from the same preference, so they always
        // agree.
        if (preferenceHelper.isNightMode()) {
            setTheme(R.style.AppThemeNight);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            setTheme(R.style.AppTheme);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate();
        String currentDatabaseName = preferenceHelper.getCurrentDatabaseName();

        // The journal file is moved only after the main file was moved, which keeps the pair
        // together; if the rename fails, both stay where they are and DBFlow opens the file under
        // the stored name.
        File file = getDatabasePath("MaziiDictDB.db");
        if (file.exists() && file.renameTo(getDatabasePath(currentDatabaseName + ".db"))) {
            file = getDatabasePath("MaziiDictDB.db-journal");
            if (file.exists())
                file.renameTo(getDatabasePath(currentDatabaseName + ".db-journal"));
        }
        // The generated MaziiDictDB definition has no database name of its own, so the stored name
        // is supplied here; because databases open on init, this has to follow the rename above.
        FlowManager.init(FlowConfig.builder(this).addDatabaseConfig(
                DatabaseConfig.builder(MaziiDictDB.class)
                        .databaseName(currentDatabaseName).build())
                .openDatabasesOnInit(true).build());

        sAnalytics = GoogleAnalytics.getInstance(this);


    }

    synchronized public Tracker getDefaultTracker() {
        // The tracker is built once from sAnalytics and reused; sAnalytics is only set in
        // onCreate.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    /**
     * The screen name is set on the shared tracker itself, so it stays on the tracker until the
     * next screen report changes it.
     */
    public synchronized void sendTrackerScreen(String screen) {
        Tracker tracker = this.getDefaultTracker();
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The screen becomes the event category, next to the given action and label.
     */
    public synchronized void sendTrackerEvent(String screen, String action, String label) {
        Tracker tracker = this.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(screen)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
