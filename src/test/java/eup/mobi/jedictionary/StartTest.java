/*
 * Robolectric tests drive the dictionary app's main screen through a user's steps and check what
 * it shows, what it stores in preferences and database files, and which intents it starts. Before
 * each test, setUp takes a fresh application context and clears the static start flags. Each test
 * then launches MainActivity through launch, which records the controller so tearDown can destroy
 * the screen, and acts with helpers such as pick, search, press and openSettings. Work the app
 * posts to the main looper is run with settle, and background work is awaited with
 * AppHost.waitFor, which polls a condition up to a time limit. Dialogs are looked up in
 * Robolectric's list of shown dialogs from an index taken before the step, so alerts from earlier
 * launches in the same test do not match.
 */
package eup.mobi.jedictionary;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.activity.SignInActivity;
import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.fragment.MoreAppFragment;
import eup.mobi.jedictionary.fragment.MyWordFragment;
import eup.mobi.jedictionary.fragment.PracticeWritingFragment;
import eup.mobi.jedictionary.fragment.SearchFragment;
import eup.mobi.jedictionary.fragment.SelectDictDF;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.fragment.TermFragment;
import eup.mobi.jedictionary.fragment.TranslateTextFragment;
import eup.mobi.jedictionary.fragment.UpgradeFragment;
import eup.mobi.jedictionary.jlpt.fragment.JLPTFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTPrepareFragment;
import eup.mobi.jedictionary.news.fragment.NewsFragment;
import eup.mobi.jedictionary.specialized.fragment.SpecializedFragment;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import static eup.mobi.jedictionary.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (first-run download, bundled databases, start dialogs) and its shell: drawer pages and
 * actions, sign-in, survey, premium, the settings sheet's theme, language and dictionary switch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Holds every controller that launch creates, plus the sign-in screen, so tearDown can destroy
     * any screen a test leaves open, including one left by a failing assertion.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Context context;
    /**
     * Reads and writes the preferences file named by the package, which the assertions below treat
     * as the app's own, so tests can seed state before a launch and check it after.
     */
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // The context returned here is used for database paths, strings and system services
        // throughout the tests.
        context = AppHost.prepare();
        prefs = new PreferenceHelper(context, "eup.mobi.jedictionary");
        // These flags are static on BaseActivity; clearing them here makes every test start its
        // launches with all three false.
        BaseActivity.isStartActivityFromActivity = false;
        BaseActivity.isStartActivityFromFragment = false;
        BaseActivity.isStartService = false;
    }

    @After
    public void tearDown() {
        // close skips an activity that is already destroyed, so a controller the test closed
        // itself is not driven through pause, stop and destroy a second time.
        for (ActivityController<?> controller : controllers) close(controller);
    }

    @Test
    public void firstRunInstallsDictionaryAndSearches() {
        // With no dictionary installed, the first launch shows a progress dialog while it
        // downloads; the stream picks that dialog out of all those shown so far.
        MainActivity activity = launch(new Intent()).get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().orElse(null);
        assertNotNull(progress);
        // The download and install run off the test thread, so waitFor polls for up to 20 seconds
        // until the progress dialog is gone and none of the three databases reports empty.
        waitFor(() -> !progress.isShowing() && !MaziiDictDB.isEmpty()
                && !GrammarDB.isEmpty() && !KanjiStrokeDB.isEmpty(), 20000);
        // After install, jaen3 is stored as both installed and current, its database file exists,
        // and the zip it came in is deleted.
        assertTrue(prefs.isExistsDatabase("jaen3.db"));
        assertEquals("jaen3", prefs.getCurrentDatabaseName());
        assertTrue(context.getDatabasePath("jaen3.db").exists());
        assertFalse(context.getDatabasePath("jaen3.db.zip").exists());
        assertTrue(context.getDatabasePath("grammar.db").exists());
        assertTrue(context.getDatabasePath("kanji_stroke.db").exists());
        // A first run shows both the overlay-permission alert and the new-version alert; index 0
        // searches every dialog shown in this test.
        assertNotNull(dialog(0, context.getString(R.string.quick_search_title_setting)));
        assertNotNull(dialog(0, String.format(context.getString(R.string.alert_new_version_title), "2.1.9")));

        // A romanized query must bring up an entry whose texts include the kanji, proving the
        // downloaded dictionary answers searches.
        search(activity, "nihon");
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("日本"), 10000);
    }

    @Test
    public void startAdoptsTheDictionaryOfAnOlderInstall() throws IOException {
        // Closes the open MaziiDictDB connection before the file under the older name is written
        // below.
        FlowManager.getDatabase(MaziiDictDB.class).close();
        // The older file name is rebuilt from the first entry of the served zip.
        File legacy = context.getDatabasePath("MaziiDictDB.db");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/server/data/jaen3.db.zip"))) {
            // Only the first zip entry is positioned; Files.copy then reads that entry to its end.
            zip.getNextEntry();
            Files.copy(zip, legacy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The journal file beside the old database lets the test check that onCreate renames it
        // together with the database.
        assertTrue(new File(legacy.getPath() + "-journal").createNewFile());
        ((MaziiApp) context).onCreate();
        assertFalse(legacy.exists());
        assertTrue(context.getDatabasePath("jaen3.db-journal").exists());

        MainActivity activity = launch(new Intent()).get();
        // Because the adopted file counts as installed, this launch shows no download progress.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
        assertTrue(prefs.isExistsDatabase("jaen3.db"));
        search(activity, "日本");
        waitFor(() -> showing(activity, "Japan"), 10000);
    }

    @Test
    public void failedDownloadLeavesTheDictionaryUninstalled() {
        // ja_fr is made current without being installed; the launch tries to fetch it, and the
        // test waits for the failure alert and checks it was never marked installed.
        prefs.setCurrentDatabaseName("ja_fr");
        launch(new Intent());
        waitFor(() -> dialog(0, context.getString(R.string.download_database_fail)) != null, 20000);
        assertFalse(prefs.isExistsDatabase("ja_fr.db"));
    }

    @Test
    public void firstRunWaitsForStorageAndNetwork() {
        // registerStats takes total, free and available blocks; with 51199 available the launch
        // shows the storage alert and installs nothing.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 51199, 51199);
        ActivityController<MainActivity> controller = launch(new Intent());
        AlertDialog storage = dialog(0, context.getString(R.string.storage_unavailable));
        assertNotNull(storage);
        assertTrue(MaziiDictDB.isEmpty());

        // With one more block, 51200, the storage check passes; the null network info then makes
        // the retry show the offline alert instead.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 51200, 51200);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The count is taken before pressing, so the offline alert is searched for only among
        // dialogs shown afterward.
        int shown = ShadowDialog.getShownDialogs().size();
        press(storage, AlertDialog.BUTTON_POSITIVE);
        AlertDialog offline = dialog(shown, context.getString(R.string.no_internet));
        assertNotNull(offline);

        // The positive button opens the wireless settings and leaves the offline alert showing, so
        // the user can come back to it.
        press(offline, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertTrue(offline.isShowing());
        // After the negative button the alert closes and the download still goes ahead, which the
        // wait below checks.
        press(offline, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> !MaziiDictDB.isEmpty() && prefs.isExistsDatabase("jaen3.db"), 20000);
        assertFalse(offline.isShowing());
    }

    @Test
    public void startDialogsFollowTheirCounts() {
        // The installed dictionary lets each launch skip the download, and turning the survey off
        // keeps its dialog out of these launches.
        AppHost.installDictionary("jaen3");
        prefs.setSurvey(false);
        String overlayTitle = context.getString(R.string.quick_search_title_setting);
        String tipTitle = String.format(context.getString(R.string.alert_new_version_title), "2.1.9");
        String rateTitle = context.getString(R.string.alert_rate_app_title);

        ActivityController<MainActivity> first = launch(new Intent());
        AlertDialog overlay = dialog(0, overlayTitle);
        // Positive asks for the overlay permission through startActivityForResult with the
        // activity's hover-permission request code.
        press(overlay, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(first.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(MainActivity.REQUEST_CODE_HOVER_PERMISSION, request.requestCode);
        // Accepting the new-version alert stores 100144 as the seen feature version; the open
        // count is still 0 after this first launch.
        press(dialog(0, tipTitle), AlertDialog.BUTTON_POSITIVE);
        assertEquals(100144, prefs.getNewFeatureVersion());
        assertEquals(0, prefs.getCountOpenApp());
        close(first);

        int shown = ShadowDialog.getShownDialogs().size();
        // The second launch shows no new-version alert because its version is stored; the overlay
        // alert shows again, its neutral button turns quick-search permission off, and the count
        // becomes 1.
        close(launch(new Intent()));
        assertNull(dialog(shown, tipTitle));
        press(dialog(shown, overlayTitle), AlertDialog.BUTTON_NEUTRAL);
        assertFalse(prefs.isSettingPermissionQuickSearch());
        assertEquals(1, prefs.getCountOpenApp());

        // Seeded at 2, the third launch raises the count to 3 and shows neither the overlay alert,
        // now switched off, nor the rate alert.
        prefs.setCountOpenApp(2);
        shown = ShadowDialog.getShownDialogs().size();
        close(launch(new Intent()));
        assertNull(dialog(shown, overlayTitle));
        assertNull(dialog(shown, rateTitle));
        assertEquals(3, prefs.getCountOpenApp());
        shown = ShadowDialog.getShownDialogs().size();
        // The fourth launch, with the count at 3, shows the rate alert; neutral sets the next
        // showing to 18 and leaves the count at 3.
        close(launch(new Intent()));
        press(dialog(shown, rateTitle), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(18, prefs.getNextCountShowRate());
        assertEquals(3, prefs.getCountOpenApp());

        // At 18 the rate alert shows again, and negative moves the next showing to 48.
        prefs.setCountOpenApp(18);
        shown = ShadowDialog.getShownDialogs().size();
        close(launch(new Intent()));
        press(dialog(shown, rateTitle), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(48, prefs.getNextCountShowRate());

        // At 48, positive opens the store page for the package and sets the count to -1.
        prefs.setCountOpenApp(48);
        shown = ShadowDialog.getShownDialogs().size();
        ActivityController<MainActivity> rating = launch(new Intent());
        press(dialog(shown, rateTitle), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=eup.mobi.jedictionary",
                shadowOf(rating.get()).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs.getCountOpenApp());
        close(rating);

        // With the count at -1 the rate alert stays hidden and the count is not raised.
        shown = ShadowDialog.getShownDialogs().size();
        close(launch(new Intent()));
        assertNull(dialog(shown, rateTitle));
        assertEquals(-1, prefs.getCountOpenApp());
    }

    @Test
    public void drawerOpensEveryPage() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each row holds a drawer item id, the fragment class that must fill container_frame, and
        // the string resource the toolbar must show; search comes last so the loop ends on the
        // start page.
        Object[][] pages = {
                {R.id.nav_menu_my_words, MyWordFragment.class, R.string.my_words},
                {R.id.nav_menu_translate_text, TranslateTextFragment.class, R.string.translate_text},
                {R.id.nav_menu_specialized, SpecializedFragment.class, R.string.specialized},
                {R.id.nav_menu_jlpt, JLPTFragment.class, R.string.jlpt},
                {R.id.nav_menu_jlpt_prepare, JLPTPrepareFragment.class, R.string.jlpt_prepare},
                {R.id.nav_menu_write, PracticeWritingFragment.class, R.string.practice_writing},
                {R.id.nav_menu_news, NewsFragment.class, R.string.news},
                {R.id.nav_menu_term, TermFragment.class, R.string.term_of_use},
                {R.id.nav_menu_upgrade, UpgradeFragment.class, R.string.upgrade},
                {R.id.nav_menu_more_app, MoreAppFragment.class, R.string.more_app},
                {R.id.nav_menu_search, SearchFragment.class, R.string.search},
        };
        for (Object[] page : pages) {
            pick(activity, (Integer) page[0]);
            Fragment shown = page(activity);
            assertEquals(page[1], shown.getClass());
            // The page's view must be shown, meaning visible along with all its ancestors, not
            // merely attached.
            assertTrue(shown.requireView().isShown());
            assertEquals(activity.getString((Integer) page[2]), toolbar.getTitle().toString());
        }

        // Back from a drawer page returns to the search page and restores its toolbar title.
        pick(activity, R.id.nav_menu_news);
        activity.onBackPressed();
        assertTrue(page(activity) instanceof SearchFragment);
        assertEquals(activity.getString(R.string.search), toolbar.getTitle().toString());
    }

    @Test
    public void drawerContactRateAndShareSendIntents() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        ShadowActivity shadow = shadowOf(activity);

        // Contact wraps a mailto SENDTO intent in a chooser; the body must contain the version
        // name followed by the version code.
        pick(activity, R.id.nav_menu_contact);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("2.1.9 (100144/"));

        pick(activity, R.id.nav_menu_rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=eup.mobi.jedictionary", rate.getDataString());

        pick(activity, R.id.nav_menu_share);
        // Share also goes through a chooser; the inner SEND intent carries plain text that ends
        // with the store page link.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=eup.mobi.jedictionary"));
        // None of the three actions replaces the page, so search stays in the container.
        assertTrue(page(activity) instanceof SearchFragment);
    }

    @Test
    public void signInOpensFromHeaderAndSignOutClearsAccount() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        // The header views are looked up once and read again after the result, so the result must
        // update these same views.
        TextView login = header(activity).findViewById(R.id.tvLogin);
        TextView name = header(activity).findViewById(R.id.tvUserName);
        assertEquals(context.getString(R.string.sign_in), login.getText().toString());
        assertEquals(View.GONE, name.getVisibility());

        // Tapping the login text starts SignInActivity for result with request code 123.
        login.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(123, request.requestCode);
        // The sign-in screen is built from the requested intent only to check that its email field
        // and button show; it goes into controllers so tearDown closes it.
        ActivityController<SignInActivity> signInScreen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup();
        controllers.add(signInScreen);
        SignInActivity signIn = signInScreen.get();
        assertTrue(signIn.findViewById(R.id.edt_email).isShown());
        assertTrue(signIn.findViewById(R.id.btn_sign_in).isShown());
        // Delivering RESULT_OK with a user name fills the header name, makes it visible and turns
        // the login text into sign out.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("USER_NAME", "taro"));
        assertEquals("taro", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(context.getString(R.string.sign_out), login.getText().toString());

        // A stored account whose username is blank makes the header show the part of the email
        // before the at sign.
        prefs.setAccount("{\"result\":{\"username\":\" \",\"email\":\"hanako@mail.example\"}}");
        MainActivity signedIn = launch(new Intent()).get();
        login = header(signedIn).findViewById(R.id.tvLogin);
        name = header(signedIn).findViewById(R.id.tvUserName);
        assertEquals("hanako", name.getText().toString());
        assertEquals(context.getString(R.string.sign_out), login.getText().toString());
        // While signed in, the login text signs out: the stored account becomes the empty string
        // and the header returns to its signed-out state.
        login.performClick();
        assertEquals("", prefs.getAccount());
        assertEquals(context.getString(R.string.sign_in), login.getText().toString());
        assertEquals(View.GONE, name.getVisibility());

        // A cut-off JSON string and an object with no result are both treated as no account: the
        // launch shows sign in and resets the stored value to the empty string.
        for (String broken : new String[]{"{\"result\":", "{}"}) {
            prefs.setAccount(broken);
            MainActivity reset = launch(new Intent()).get();
            assertEquals(context.getString(R.string.sign_in),
                    ((TextView) header(reset).findViewById(R.id.tvLogin)).getText().toString());
            assertEquals("", prefs.getAccount());
        }
    }

    @Test
    public void surveyAsksOnceAndOpensTheForm() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        // The survey dialog is found by its ok button, and the survey image on the search page
        // shows at the same time.
        Dialog survey = surveyDialog(0);
        View image = page(activity).requireView().findViewById(R.id.img_survey);
        assertTrue(image.isShown());
        // No closes the dialog, clears the flag that shows it, and starts nothing.
        survey.findViewById(R.id.btn_no).performClick();
        assertFalse(survey.isShowing());
        assertFalse(prefs.isDialogSurvey());
        assertNull(shadowOf(activity).getNextStartedActivity());

        int shown = ShadowDialog.getShownDialogs().size();
        // The next launch shows no survey dialog, but the page image still opens the form; peek
        // waits for the start without consuming it, so the get below can read it.
        MainActivity again = launch(new Intent()).get();
        assertNull(surveyDialog(shown));
        View againImage = page(again).requireView().findViewById(R.id.img_survey);
        againImage.performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, 5000);
        assertEquals("https://docs.google.com/forms/d/e/YOUR_SURVEY_FORM_ID/viewform",
                shadowOf(again).getNextStartedActivity().getDataString());

        // With the dialog flag set again and the device language ja, ok opens the Japanese form
        // address and clears the flag.
        prefs.setDialogSurvey(true);
        prefs.setLanguageCodeDevice("ja");
        shown = ShadowDialog.getShownDialogs().size();
        MainActivity japanese = launch(new Intent()).get();
        surveyDialog(shown).findViewById(R.id.btn_ok).performClick();
        assertFalse(prefs.isDialogSurvey());
        assertEquals("https://docs.google.com/forms/d/e/YOUR_SURVEY_FORM_ID_JA/viewform",
                shadowOf(japanese).getNextStartedActivity().getDataString());

        // Turning the survey off hides both the dialog and the page image even though the dialog
        // flag is set.
        prefs.setSurvey(false);
        prefs.setDialogSurvey(true);
        shown = ShadowDialog.getShownDialogs().size();
        MainActivity none = launch(new Intent()).get();
        assertNull(surveyDialog(shown));
        assertFalse(page(none).requireView().findViewById(R.id.img_survey).isShown());
    }

    @Test
    public void buyingPremiumEndsUnpaid() {
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        pick(activity, R.id.nav_menu_upgrade);
        int shown = ShadowDialog.getShownDialogs().size();
        // Upgrade neither shows a dialog nor starts an activity; settle gives posted work 500 ms
        // before the dialog count is compared.
        View upgrade = page(activity).requireView().findViewById(R.id.upgrade_btn);
        upgrade.performClick();
        settle(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Restore reports failure in an alert and leaves premium false, and the isPremium key must
        // not be written to the preferences file at all.
        page(activity).requireView().findViewById(R.id.restore_btn).performClick();
        waitFor(() -> dialog(shown, context.getString(R.string.premium_restore_failed_title)) != null, 5000);
        assertFalse(prefs.isPremium());
        assertFalse(context.getSharedPreferences("eup.mobi.jedictionary", Context.MODE_PRIVATE).contains("isPremium"));

        // With premium already set, upgrade answers with the already-premium alert.
        prefs.setPremium(true);
        int before = ShadowDialog.getShownDialogs().size();
        page(activity).requireView().findViewById(R.id.upgrade_btn).performClick();
        waitFor(() -> dialog(before, context.getString(R.string.premium_already_title)) != null, 5000);
    }

    @Test
    public void settingsLanguageAndNightModeRecreateTheScreen() {
        AppHost.installDictionary("jaen3");
        ActivityController<MainActivity> controller = launch(new Intent());
        MainActivity english = controller.get();
        // The screen starts in English, the language the later picks return to.
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());

        openSettings(english);
        // Language list positions used here are 1 for Japanese, 3 for Vietnamese and 0 for
        // English; each pick recreates the activity, so the controller hands back a new instance.
        MainActivity japanese = pickLanguage(controller, 1);
        assertEquals("ja", prefs.getLanguageCodeDevice());
        assertEquals("ja", japanese.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A language change keeps the day theme, so the resolved primary color is still the day
        // color.
        assertEquals(context.getColor(R.color.colorPrimary), primaryColor(japanese));
        assertTexts(japanese, "マイ単語", "単語", "辞書");
        MainActivity vietnamese = pickLanguage(controller, 3);
        assertEquals("vi", prefs.getLanguageCodeDevice());
        assertTexts(vietnamese, "Từ của tôi", "Từ vựng", "Từ điển");
        MainActivity back = pickLanguage(controller, 0);
        assertTexts(back, "My words", "Word", "Dictionary");

        // The sheet is looked up on the recreated activity, so it must be showing again after
        // recreation.
        SettingBottomSheetDF sheet = sheet(back);
        // The night switch stores night mode and recreates the screen; both the new theme's
        // primary color and the configuration's ui mode must report night.
        sheet.requireView().findViewById(R.id.nightmode_sc).performClick();
        settle(200);
        assertTrue(prefs.isNightMode());
        MainActivity night = controller.get();
        assertNotSame(back, night);
        assertEquals(context.getColor(R.color.colorPrimaryNight), primaryColor(night));
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void switchingDictionaryDownloadsItAndSearchesAnswerFromIt() {
        // A search first answers from the installed English dictionary, so the later switch has
        // something to change.
        AppHost.installDictionary("jaen3");
        MainActivity activity = launch(new Intent()).get();
        search(activity, "日本");
        waitFor(() -> showing(activity, "Japan"), 10000);

        SelectDictDF select = openDictionaries(activity);
        int shown = ShadowDialog.getShownDialogs().size();
        // Row 1 is not installed, so tapping it asks to download; after confirming, the search
        // result shows the Vietnamese entry and the new file sits beside the old one.
        row(select, 1).performClick();
        press(dialog(shown, context.getString(R.string.download_dict)), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> showing(activity, "Nhật Bản"), 20000);
        assertEquals("ja_vi", prefs.getCurrentDatabaseName());
        assertTrue(prefs.isExistsDatabase("ja_vi.db"));
        assertTrue(context.getDatabasePath("ja_vi.db").exists());
        assertTrue(context.getDatabasePath("jaen3.db").exists());

        select = openDictionaries(activity);
        // Row 0 is installed, so tapping it switches back with no dialog.
        row(select, 0).performClick();
        waitFor(() -> showing(activity, "Japan"), 10000);
        assertEquals("jaen3", prefs.getCurrentDatabaseName());

        select = openDictionaries(activity);
        shown = ShadowDialog.getShownDialogs().size();
        // The download button of an installed dictionary that is not current offers deletion;
        // confirming removes its file and installed mark and leaves the current dictionary as it
        // was.
        row(select, 1).findViewById(R.id.download_btn).performClick();
        press(dialog(shown, context.getString(R.string.delete_dict)), AlertDialog.BUTTON_POSITIVE);
        assertFalse(context.getDatabasePath("ja_vi.db").exists());
        assertFalse(prefs.isExistsDatabase("ja_vi.db"));
        assertEquals("jaen3", prefs.getCurrentDatabaseName());
    }

    /** Taps a button of an alert; the alert runs its listener from the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private SelectDictDF openDictionaries(MainActivity activity) {
        // The dictionary button opens SelectDictDF as a child fragment of the sheet, so it is
        // searched for there rather than in the activity.
        SettingBottomSheetDF sheet = openSettings(activity);
        sheet.requireView().findViewById(R.id.mazii_dict_btn).performClick();
        settle(200);
        SelectDictDF select = (SelectDictDF) sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectDictDF).findFirst().orElse(null);
        assertNotNull(select);
        RecyclerView list = select.requireView().findViewById(R.id.rv);
        // Rows are bound only when the list is laid out, so drawn forces a frame on every poll
        // until all five rows exist.
        waitFor(() -> drawn(list.getRootView()) && list.getChildCount() == 5, 5000);
        return select;
    }

    private static View row(SelectDictDF select, int position) {
        RecyclerView list = select.requireView().findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for a row not laid out; openDictionaries
        // waits for five rows first, so positions 0 to 4 are present.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SettingBottomSheetDF openSettings(MainActivity activity) {
        // clickMenuItem sends the toolbar item through the activity's options-item handling, as a
        // tap on the menu would.
        shadowOf(activity).clickMenuItem(R.id.item_setting);
        settle(200);
        return sheet(activity);
    }

    private static MainActivity pickLanguage(ActivityController<MainActivity> controller, int position) {
        MainActivity before = controller.get();
        sheet(before).requireView().findViewById(R.id.language_btn).performClick();
        settle(200);
        // The language choices are the list of the latest shown alert; performItemClick takes the
        // row view, its position and its id, all given the same position here.
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages.getChildAt(position), position, position);
        settle(200);
        // A different instance from the controller proves the pick recreated the activity.
        assertNotSame(before, controller.get());
        return controller.get();
    }

    /** The drawer's my-words item, the search screen's word tab and the settings sheet's dictionary label. */
    private static void assertTexts(MainActivity activity, String myWords, String wordTab, String dictionary) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals(myWords, drawer.getMenu().findItem(R.id.nav_menu_my_words).getTitle().toString());
        assertEquals(wordTab, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        // The expected label is passed as the message so a failure names which language's label
        // was missing.
        assertTrue(dictionary, texts(sheet(activity).requireView()).contains(dictionary));
    }

    /** The settings sheet on the screen. */
    private static SettingBottomSheetDF sheet(MainActivity activity) {
        SettingBottomSheetDF sheet = (SettingBottomSheetDF) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SettingBottomSheetDF && f.isAdded()).findFirst().orElse(null);
        assertNotNull(sheet);
        assertTrue(sheet.requireView().isShown());
        return sheet;
    }

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final color value to
        // compare with the color resources.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static View header(MainActivity activity) {
        // Reads the first header view of the navigation drawer.
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /**
     * Matches any showing dialog that has the ok button, not only alerts, scanning from the given
     * index as dialog does.
     */
    private static Dialog surveyDialog(int from) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = from; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null) return dialog;
        }
        return null;
    }

    /** The showing alert, among those shown since index from, that has the text. */
    private static AlertDialog dialog(int from, String text) {
        // The shown-dialog list also keeps dialogs after they close, hence the isShowing check.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = from; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.get(i);
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static Fragment page(FragmentActivity activity) {
        // container_frame holds the current page; the result is null when nothing has been placed
        // there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    /** Opens the drawer with the toolbar's menu button and picks an item, as a user does. */
    private static void pick(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer slides over several frames; drawing on each poll lets it reach the open
        // state.
        waitFor(() -> drawn(drawer.getRootView()) && drawer.isDrawerOpen(GravityCompat.START), 5000);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as a tap would, through the navigation view's item
        // listener.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        // isDrawerVisible stays true until the closing slide ends, so this waits longer than a
        // check of isDrawerOpen would.
        waitFor(() -> drawn(drawer.getRootView()) && !drawer.isDrawerVisible(GravityCompat.START), 5000);
    }

    /** Draws a frame of the window, as the screen does while views slide. */
    private static boolean drawn(View root) {
        // A 1x1 bitmap is enough, since the picture is thrown away; returning true lets the call
        // sit inside a waitFor condition.
        root.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return true;
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible before
        // the controller is recorded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        return controller;
    }

    private static void close(ActivityController<?> controller) {
        // Pause, stop and destroy run in the order the system uses to end a resumed screen.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private static void search(MainActivity activity, String query) {
        Fragment fragment = page(activity);
        assertTrue(fragment instanceof SearchFragment);
        SearchView searchView = fragment.requireView().findViewById(R.id.search_view);
        // Passing true submits the query, as the keyboard's search key would.
        searchView.setQuery(query, true);
    }

    private static void settle(long millis) {
        // Runs main-looper tasks that fall due within the given time, moving the looper's clock
        // forward.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }


    private static boolean showing(Activity activity, String part) {
        // Unlike dialog, this matches a part of any shown text.
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(text -> text.contains(part));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown needs the view and all its ancestors visible, so hidden pages and closed sheets
        // add nothing.
        if (!view.isShown()) return;
        // Empty texts are kept as empty strings, unlike StartApp's printTexts, and texts come in
        // depth-first order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
