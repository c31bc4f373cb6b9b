/*
 * Drives the JLPT screens under Robolectric. The word and kanji lists and the level chooser are
 * opened from MainActivity's drawer, the tests of one level from JLPTLevelActivity, and a test
 * itself from JLPTTestActivity. Each test part runs in a WebView. The helpers read the last URL
 * loaded into it to see what the native side sent, and they call the fragment's
 * JavaScriptInterface directly to play the page script's replies: loadDone, getScoreOfPart and
 * getTestPart. A test run follows a fixed order: openTest waits for the prepare fragment, start
 * presses start and marks each part loaded, submit confirms the dialog, and then one score is
 * pushed per part. Timers are advanced with idle on the main looper, background work is awaited
 * with waitFor, and outcomes are checked in views, in started intents and in the JLPTTest table.
 */
package eup.mobi.jedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.FlashCardActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.JLPTTest;
import eup.mobi.jedictionary.databases.JLPTTest_Table;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.jlpt.fragment.JLPTFragment;
import eup.mobi.jedictionary.jlpt.fragment.PickerBottomSheetDF;
import eup.mobi.jedictionary.jlpt_prepare.activity.JLPTLevelActivity;
import eup.mobi.jedictionary.jlpt_prepare.activity.JLPTTestActivity;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTPartTestFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTPrepareTestFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTResultTestFragment;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * JLPT word and kanji lists (J37) and the practice tests (J39-J42), with the exam host served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JlptTest {

    /** The device's media player knows every listening track as 2 min 5 s long. */
    @Before
    public void mediaPlayer() {
        // MediaInfo takes the duration in milliseconds and a preparation delay. 125 000 ms shows
        // as "2:05", and a delay of 0 makes each track ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
    }

    /** ButterKnife turns clicks back on with a posted task; it must run before the next test clicks. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jlptListPagesThroughLevelsPagesAndKanji() {
        AppHost.installDictionary("jaen3");
        MainActivity main = openDrawerItem(R.id.nav_menu_jlpt);
        JLPTFragment fragment = (JLPTFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        View root = fragment.requireView();
        RecyclerView rv = root.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // The list opens on N1, page 1, in word mode.
        assertEquals("N1", text(root, R.id.jlpt_level_btn));
        assertEquals(List.of("刀", "学力", "書物"), rowTexts(rv, R.id.tv_word));
        assertEquals("Sword.", text(rv.getChildAt(0), R.id.tv_mean));

        // The value is the wheel position, so 5 selects N5. The wait then ends once N5 rows such
        // as 日本 appear.
        pick(fragment, R.id.jlpt_level_btn, 5);
        waitFor(() -> rowTexts(rv, R.id.tv_word).contains("日本"));
        assertEquals("N5", text(root, R.id.jlpt_level_btn));
        assertEquals(50, rv.getAdapter().getItemCount());

        NumberPicker pagePicker = pick(fragment, R.id.jlpt_page_btn, 2);
        // N5 words span two pages, so the page wheel's maximum is 2, and page 2 holds only を and
        // きれい.
        assertEquals(2, pagePicker.getMaxValue());
        waitFor(() -> rowTexts(rv, R.id.tv_word).equals(List.of("を", "きれい")));
        assertEquals("2", text(root, R.id.jlpt_page_btn));

        // Type 1 switches to kanji: the layout becomes a grid and the page resets to "1". All 39
        // N5 kanji then fit on one page.
        pick(fragment, R.id.jlpt_type_btn, 1);
        waitFor(() -> rv.getLayoutManager() instanceof GridLayoutManager && rv.getChildCount() > 0);
        assertEquals("Kanji", text(root, R.id.jlpt_type_btn));
        assertEquals("1", text(root, R.id.jlpt_page_btn));
        assertEquals(39, rv.getAdapter().getItemCount());
        assertEquals("一", text(rv.getChildAt(0), R.id.kanji_tv));

        // A kanji tap opens the detail screen with that kanji and CURRENT_TAB 1.
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailSearchActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("一", detail.getStringExtra("WORD"));
        assertEquals(1, detail.getIntExtra("CURRENT_TAB", -1));

        // The fab hands the whole current list, all 39 kanji, to the flashcards with IS_KANJI set.
        root.findViewById(R.id.fab).performClick();
        Intent cards = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashCardActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("IS_KANJI", false));
        assertEquals(39, cards.getParcelableArrayListExtra("DATA").size());
    }

    @Test
    public void prepareScreenOpensTheChosenLevel() {
        AppHost.prepare();
        MainActivity main = openDrawerItem(R.id.nav_menu_jlpt_prepare);
        RecyclerView rv = main.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 5);
        // Levels are listed from N5 down to N1, so row 2 is N3.
        assertEquals(List.of("JLPT N5", "JLPT N4", "JLPT N3", "JLPT N2", "JLPT N1"), rowTexts(rv, R.id.title_tv));

        rv.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JLPTLevelActivity.class.getName(), intent.getComponent().getClassName());
        // The intent captured from the click is used to build the level screen, so its extras
        // reach the activity unchanged.
        JLPTLevelActivity level = Robolectric.buildActivity(JLPTLevelActivity.class, intent).setup().get();
        RecyclerView tests = level.findViewById(R.id.rv);
        waitFor(() -> tests.getChildCount() == 2);
        assertEquals("JLPT N3", text(level, R.id.tool_bar_title));
        assertEquals("N3 模擬試験 第1回", text(tests.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void levelListShowsSavedProgressAndScoreAndOpensTests() {
        AppHost.prepare();
        // A score of 150 with passed set, plus a saved state with 3 000 000 ms (50 min) left, make
        // the first row show both a score and "continue".
        MyWordDB.savePointAndPassed("n5-01", true, 150);
        MyWordDB.saveStateTest("n5-01", "{\"id\":\"n5-01\"}", 3_000_000L);
        ActivityController<JLPTLevelActivity> controller = Robolectric.buildActivity(JLPTLevelActivity.class,
                new Intent().putExtra("jlpt_level", 5)).setup();
        JLPTLevelActivity level = controller.get();
        RecyclerView tests = level.findViewById(R.id.rv);
        // The saved rows load after the list appears, so the wait also requires the continue label
        // on row 0.
        waitFor(() -> tests.getChildCount() == 3
                && tests.getChildAt(0).findViewById(R.id.tv_countinue).getVisibility() == View.VISIBLE);

        View started = tests.getChildAt(0);
        assertEquals("N5 模擬試験 第1回", text(started, R.id.tv_name));
        assertEquals("Last score: 150 points", text(started, R.id.tv_point));
        assertEquals(View.VISIBLE, started.findViewById(R.id.iv_passed).getVisibility());
        // A drawable with no intrinsic size reports -1 here.
        assertEquals(-1, ((ImageView) started.findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth());
        assertEquals("Ask for more tests", text(tests.getChildAt(2), R.id.tv_name));
        View fresh = tests.getChildAt(1);
        assertEquals("N5 模擬試験 第2回", text(fresh, R.id.tv_name));
        assertEquals(View.GONE, fresh.findViewById(R.id.tv_point).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.tv_countinue).getVisibility());

        // Resuming passes the test id, the level prefix as Title, the saved state and the time
        // left as a double.
        Intent resume = click(level, started);
        assertEquals(JLPTTestActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("n5-01", resume.getStringExtra("IdTest"));
        assertEquals("n5", resume.getStringExtra("Title"));
        assertEquals("{\"id\":\"n5-01\"}", resume.getStringExtra("SaveState"));
        assertEquals(3_000_000.0, resume.getDoubleExtra("Time", 0), 0);
        Intent start = click(level, fresh);
        assertEquals("n5-02", start.getStringExtra("IdTest"));
        // A test that has never been started gets no SaveState extra.
        assertFalse(start.hasExtra("SaveState"));

        // The last row is not a test; tapping it only shows a toast.
        click(level, tests.getChildAt(2));
        assertEquals("Thanks! More tests will be added soon.", ShadowToast.getTextOfLatestToast());

        // Back from a saved test, its row offers to continue and shows no score yet.
        MyWordDB.saveStateTest("n5-02", "{}", 60_000L);
        // Pausing and resuming makes the screen reread the saved rows, so the new state shows
        // without rebuilding the activity.
        controller.pause().resume();
        waitFor(() -> tests.getChildAt(1).findViewById(R.id.tv_countinue).getVisibility() == View.VISIBLE);
        assertEquals("Continue", text(tests.getChildAt(1), R.id.tv_countinue));
        assertEquals(View.GONE, tests.getChildAt(1).findViewById(R.id.tv_point).getVisibility());
        assertEquals(View.GONE, tests.getChildAt(1).findViewById(R.id.iv_passed).getVisibility());

        // Back from a finished test, its row shows the new score.
        MyWordDB.savePointAndPassed("n5-02", false, 60);
        controller.pause().resume();
        waitFor(() -> tests.getChildAt(1).findViewById(R.id.tv_point).getVisibility() == View.VISIBLE);
        assertEquals("Last score: 60 points", text(tests.getChildAt(1), R.id.tv_point));
        assertEquals(View.VISIBLE, tests.getChildAt(1).findViewById(R.id.iv_passed).getVisibility());
    }

    @Test
    public void levelListOfflineOffersRetry() {
        // The current network info is kept so it can be restored before the retry.
        ConnectivityManager cm = (ConnectivityManager) AppHost.prepare().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        JLPTLevelActivity level = Robolectric.buildActivity(JLPTLevelActivity.class,
                new Intent().putExtra("jlpt_level", 4)).setup().get();
        AppHost.settle(200);
        assertEquals(View.VISIBLE, level.findViewById(R.id.place_holder).getVisibility());
        assertEquals(View.VISIBLE, level.findViewById(R.id.place_holder_ib).getVisibility());
        assertEquals(level.getString(R.string.no_connection), text(level, R.id.place_holder_tv));

        shadowOf(cm).setActiveNetworkInfo(online);
        level.findViewById(R.id.place_holder_ib).performClick();
        RecyclerView tests = level.findViewById(R.id.rv);
        // Lets the retry's posted work run before the wait on the loaded rows starts.
        idle(500);
        waitFor(() -> tests.getChildCount() == 2);
        assertEquals(View.GONE, level.findViewById(R.id.place_holder).getVisibility());
        assertEquals("N4 模擬試験 第1回", text(tests.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void takingATestTimesItAndScoresItsParts() {
        AppHost.prepare();
        JLPTTestActivity test = openTest("n5-01");
        assertEquals("JLPT N5", text(test, R.id.tool_bar_title));
        assertEquals("N5 模擬試験 第1回", text(test, R.id.tvName));
        // n5-01 needs 80 points in total and allows 105 minutes.
        assertEquals("Pass score: 80", text(test, R.id.tvPoint));
        assertEquals("Time: 105 minutes", text(test, R.id.tvTime));

        List<JLPTPartTestFragment> parts = start(test);
        // Part data goes to the page as sendDataFromNative(json, position, resumed): part 0 ends
        // with ",0,false)". Relative media paths are rewritten to full server URLs before sending.
        String sent = lastUrl(parts.get(0));
        assertTrue(sent.startsWith("javascript:sendDataFromNative({"));
        assertTrue(sent.endsWith(",0,false)"));
        assertTrue(sent.contains("http://jlpt.media-host.example/api/upload/media/n5-01-bus.png"));
        assertFalse(sent.contains("../../api/upload/media/"));
        assertTrue(lastUrl(parts.get(1)).endsWith(",1,false)"));
        // Only the listening part, index 1, shows the audio bar, with the 2:05 length from the
        // media player.
        assertEquals(View.VISIBLE, parts.get(1).requireView().findViewById(R.id.audio_layout).getVisibility());
        assertEquals("2:05", text(parts.get(1).requireView(), R.id.totalTime));
        assertEquals(View.GONE, parts.get(0).requireView().findViewById(R.id.audio_layout).getVisibility());

        // 61 s after start, the toolbar countdown reads 105:00 - 1:01 = 103:59.
        idle(61_000);
        assertEquals("103:59", text(test, R.id.tool_bar_title));
        assertTrue(menu(test, R.id.action_submit).isVisible());

        submit(test);
        // Submitting asks every part's page for its score. The result appears only after every
        // part has replied.
        assertEquals("javascript:getScoreOfPart()", lastUrl(parts.get(0)));
        assertEquals("javascript:getScoreOfPart()", lastUrl(parts.get(1)));
        js(parts.get(0)).getScoreOfPart(100);
        js(parts.get(1)).getScoreOfPart(40);
        waitFor(() -> result(test) != null && result(test).getView() != null);
        assertEquals("Passed", text(test, R.id.tvPassed));
        waitFor(() -> storedTest("n5-01") != null);
        // 100 + 40 = 140 is stored. It passes: both parts reach their minimums (38 and 19) and the
        // total reaches 80.
        assertEquals(Integer.valueOf(140), storedTest("n5-01").getPoint());
        assertTrue(storedTest("n5-01").isPassed());
    }

    @Test
    public void passMarkNeedsEveryPartMinimumAndTheTotal() {
        AppHost.prepare();
        // n5-01: two parts, minimum 38 and 19, pass mark 80
        assertEquals("Passed", scoreTest("n5-01", 38, 42));
        // 138 points still fail because part 2 has 18, below its minimum of 19.
        assertEquals("Not passed", scoreTest("n5-01", 120, 18));
        // Each part is above its minimum, but 40 + 39 = 79 is below 80.
        assertEquals("Not passed", scoreTest("n5-01", 40, 39));
        // n3-01: three parts, minimum 19 each, pass mark 95
        assertEquals("Passed", scoreTest("n3-01", 19, 19, 57));
        // Part 3 at 18 fails despite 138 points in total.
        assertEquals("Not passed", scoreTest("n3-01", 60, 60, 18));
        // 31 + 31 + 32 = 94, one short of 95.
        assertEquals("Not passed", scoreTest("n3-01", 31, 31, 32));
        // The last run overwrites the stored row, so it holds 94 and not passed.
        assertEquals(Integer.valueOf(94), storedTest("n3-01").getPoint());
        assertFalse(storedTest("n3-01").isPassed());
    }

    @Test
    public void savedProgressResumesWithTheTimeLeftUntilTimeOut() {
        AppHost.prepare();
        JLPTTestActivity test = openTest("n5-02");
        List<JLPTPartTestFragment> parts = start(test);
        idle(30_000);
        test.onBackPressed();
        // Confirming the save dialog asks the page for its current state. Each part then answers
        // through getTestPart, here with its first question's choice set to i + 1.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("javascript:getCurrentTestState()", lastUrl(parts.get(0)));
        Gson gson = new Gson();
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = new JsonParser().parse(gson.toJson(test.getTestObj().getParts().get(i))).getAsJsonObject();
            part.getAsJsonArray("content").get(0).getAsJsonObject()
                    .getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("chosen", i + 1);
            js(parts.get(i)).getTestPart(part.toString());
        }
        // The activity finishes only after every part has sent its state.
        waitFor(test::isFinishing);
        JLPTTest saved = storedTest("n5-02");
        assertTrue(saved.getSave_state().contains("\"chosen\":1"));
        assertTrue(saved.getSave_state().contains("\"chosen\":2"));
        // The saved time is the 105 minutes less the time used. 6 300 000 - 31 000 = 6 269 000 ms,
        // checked within one second.
        assertEquals(105 * 60_000 - 31_000, saved.getTime(), 1000);

        // The saved test needs no network.
        ConnectivityManager cm = (ConnectivityManager) AppHost.prepare().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        JLPTTestActivity resumed = Robolectric.buildActivity(JLPTTestActivity.class, new Intent()
                .putExtra("Title", "n5").putExtra("IdTest", "n5-02")
                .putExtra("SaveState", saved.getSave_state()).putExtra("Time", saved.getTime())).setup().get();
        waitFor(() -> prepare(resumed) != null && prepare(resumed).getView() != null);
        assertEquals("Continue", text(resumed, R.id.btnStart));
        // 6 269 000 ms is 104 min 29 s, which the prepare screen floors to "104 minutes".
        assertEquals("Time: 104 minutes", text(resumed, R.id.tvTime));
        parts = start(resumed);
        assertTrue(lastUrl(parts.get(0)).contains("\"chosen\":1"));
        assertTrue(lastUrl(parts.get(0)).endsWith(",0,true)"));
        // The countdown resumes from the saved time rather than from 105 minutes.
        assertEquals("104:28", text(resumed, R.id.tool_bar_title));

        // Running out the remaining time ends the test by itself: the screen switches to Result
        // and asks each part for its score.
        idle(105 * 60_000 - 31_000);
        assertEquals("Result", text(resumed, R.id.tool_bar_title));
        assertEquals("javascript:getScoreOfPart()", lastUrl(parts.get(0)));
        assertEquals("javascript:getScoreOfPart()", lastUrl(parts.get(1)));
        js(parts.get(0)).getScoreOfPart(120);
        js(parts.get(1)).getScoreOfPart(60);
        waitFor(() -> result(resumed) != null && Integer.valueOf(180).equals(storedTest("n5-02").getPoint()));
        // Once the test is scored, its saved state is cleared to an empty string.
        assertEquals("", storedTest("n5-02").getSave_state());
    }

    @Test
    public void resultCertificateShowsTheOutcomeAndIsShared() {
        AppHost.prepare();
        JLPTTestActivity test = openTest("n3-01");
        List<JLPTPartTestFragment> parts = start(test);
        submit(test);
        js(parts.get(0)).getScoreOfPart(30);
        js(parts.get(1)).getScoreOfPart(60);
        // 30 + 60 + 45 = 135 of 180 passes: each part is at least 19 and the total is at least 95.
        js(parts.get(2)).getScoreOfPart(45);
        waitFor(() -> result(test) != null && result(test).getView() != null);
        idle(1000);
        assertEquals("N3", text(test, R.id.tvLevel));
        assertEquals("30/60", text(test, R.id.tvScoreW));
        assertEquals("60/60", text(test, R.id.tvScoreR));
        assertEquals("45/60", text(test, R.id.tvScoreL));
        assertEquals("135/180", text(test, R.id.tvScoreTotal));
        assertEquals("Passed", text(test, R.id.tvPassed));
        // With no name saved, the certificate shows "Anonymous".
        assertEquals("Anonymous", text(test, R.id.tvName));
        assertEquals("Total", text(test, R.id.tvTitleScoreTotal));
        // The certificate carries the date twice: in Japanese form with the weekday, and in
        // English form.
        assertTrue(text(test, R.id.tv4).matches("\\d{4}年\\d{1,2}月\\d{1,2}日 \\(.曜日\\)"));
        assertTrue(text(test, R.id.tv5).matches("Test date: [A-Z][a-z]+ \\d{1,2}, \\d{4}"));
        Spanned kosei = (Spanned) ((TextView) test.findViewById(R.id.tv_kosei)).getText();
        ClickableSpan link = kosei.getSpans(0, kosei.length(), ClickableSpan.class)[0];
        assertEquals("Kosei Language Centre", kosei.subSequence(kosei.getSpanStart(link), kosei.getSpanEnd(link)).toString());
        assertNotNull(result(test).requireView().getBackground());

        assertTrue(menu(test, R.id.action_edit).isVisible());
        shadowOf(test).clickMenuItem(R.id.action_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Nguyễn An");
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The entered name is stored and shown without diacritics and in capitals: "Nguyễn An"
        // becomes "NGUYEN AN".
        assertEquals("NGUYEN AN", text(test, R.id.tvName));
        assertEquals("NGUYEN AN", new PreferenceHelper(test, "eup.mobi.jedictionary").getUserName());

        // The device's media store takes the picture as its first image.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Sharing writes a JPEG into the media store. Registering a stream for image id 1 captures
        // those bytes so the test can check that something was written.
        shadowOf(test.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture);
        test.findViewById(R.id.btnShare).performClick();
        // The picture is made in the background, so the chooser intent appears later.
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.size() > 0);

        // The answers view removes the result fragment and tells each part to show its answers.
        test.findViewById(R.id.btnAnswer).performClick();
        idle(500);
        assertNull(result(test));
        assertEquals("Answers", text(test, R.id.tool_bar_title));
        for (JLPTPartTestFragment part : parts) assertEquals("javascript:showAnswer()", lastUrl(part));
    }

    @Test
    public void closedSavedTestKeepsItsProgressWhenItsTimeRunsOut() {
        AppHost.prepare();
        ActivityController<JLPTTestActivity> controller = Robolectric.buildActivity(JLPTTestActivity.class,
                new Intent().putExtra("Title", "n5").putExtra("IdTest", "n5-02")).setup();
        JLPTTestActivity test = controller.get();
        waitFor(() -> prepare(test) != null && prepare(test).getView() != null);
        List<JLPTPartTestFragment> parts = start(test);
        test.onBackPressed();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        Gson gson = new Gson();
        for (int i = 0; i < parts.size(); i++) js(parts.get(i)).getTestPart(gson.toJson(test.getTestObj().getParts().get(i)));
        waitFor(() -> test.isFinishing() && storedTest("n5-02") != null && !storedTest("n5-02").getSave_state().isEmpty());
        // The activity is destroyed while its test timer would still be running. Running out the
        // full 105 minutes afterwards must not clear the saved state.
        controller.pause().stop().destroy();
        idle(105 * 60_000);
        AppHost.settle(500);
        assertFalse(storedTest("n5-02").getSave_state().isEmpty());
    }

    /** Takes the test to the result screen with the given part scores and returns the verdict shown. */
    private static String scoreTest(String id, int... scores) {
        // Title is the level prefix: "n5-01" gives "n5".
        JLPTTestActivity test = openTest(id);
        List<JLPTPartTestFragment> parts = start(test);
        submit(test);
        for (int i = 0; i < scores.length; i++) js(parts.get(i)).getScoreOfPart(scores[i]);
        waitFor(() -> result(test) != null && result(test).getView() != null);
        String verdict = text(test, R.id.tvPassed);
        // Waits until the stored point equals this run's total, so the next call cannot read the
        // previous run's row.
        waitFor(() -> storedTest(id) != null && Integer.valueOf(sum(scores)).equals(storedTest(id).getPoint()));
        // Finishing the activity lets each call open the test in a new activity.
        test.finish();
        return verdict;
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int value : values) total += value;
        return total;
    }

    private static MainActivity openDrawerItem(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Both calls are made in the order the drawer uses: selecting the item, then the close
        // callback.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        main.onDrawerClosed(nav);
        return main;
    }

    /** Opens the level picker, type picker or page picker from its button, turns the wheel and closes the sheet. */
    private static NumberPicker pick(JLPTFragment fragment, int buttonId, int value) {
        fragment.requireView().findViewById(buttonId).performClick();
        idle(100);
        PickerBottomSheetDF sheet = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            // Earlier sheets may still be listed while they are being removed, so only an added
            // sheet that is not being removed is taken, and the last one found wins.
            if (f instanceof PickerBottomSheetDF && f.isAdded() && !f.isRemoving()) sheet = (PickerBottomSheetDF) f;
        }
        NumberPicker picker = sheet.requireView().findViewById(R.id.picker);
        picker.setValue(value);
        sheet.requireView().findViewById(R.id.close_btn).performClick();
        idle(500);
        return picker;
    }

    private static JLPTTestActivity openTest(String id) {
        JLPTTestActivity test = Robolectric.buildActivity(JLPTTestActivity.class, new Intent()
                .putExtra("Title", id.substring(0, 2)).putExtra("IdTest", id)).setup().get();
        waitFor(() -> prepare(test) != null && prepare(test).getView() != null);
        return test;
    }

    /** Presses start, and lets every part's page report it has loaded, as the page's script does. */
    private static List<JLPTPartTestFragment> start(JLPTTestActivity test) {
        test.findViewById(R.id.btnStart).performClick();
        // The wait expects one fragment per part from the test data, counting only fragments whose
        // view exists.
        int count = test.getTestObj().getParts().size();
        waitFor(() -> parts(test).size() == count);
        List<JLPTPartTestFragment> parts = parts(test);
        for (JLPTPartTestFragment part : parts) {
            // Each part must have loaded the local test page before loadDone is played.
            assertEquals("file:///android_asset/jlpt_test/index.html", lastUrl(part));
            js(part).loadDone();
        }
        // Gives the parts time to become visible after loading: 2000 ms plus 500 ms per part, so
        // 3000 ms for two parts.
        idle(2000 + 500 * count);
        for (JLPTPartTestFragment part : parts) {
            assertEquals(View.VISIBLE, part.requireView().findViewById(R.id.webView).getVisibility());
        }
        return parts;
    }

    private static void submit(JLPTTestActivity test) {
        shadowOf(test).clickMenuItem(R.id.action_submit);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The toolbar title switches to "Result" once the submit dialog is confirmed.
        assertEquals("Result", text(test, R.id.tool_bar_title));
    }

    private static List<JLPTPartTestFragment> parts(JLPTTestActivity test) {
        List<JLPTPartTestFragment> parts = new ArrayList<>();
        for (Fragment f : test.getSupportFragmentManager().getFragments()) {
            if (f instanceof JLPTPartTestFragment && f.getView() != null) parts.add((JLPTPartTestFragment) f);
        }
        // Sorts by the "pos" argument so index i matches part i of the test. The fragment
        // manager's order is not used.
        parts.sort((a, b) -> a.requireArguments().getInt("pos") - b.requireArguments().getInt("pos"));
        return parts;
    }

    private static JLPTPrepareTestFragment prepare(JLPTTestActivity test) {
        Fragment f = test.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Returns null while another fragment occupies the frame.
        return f instanceof JLPTPrepareTestFragment ? (JLPTPrepareTestFragment) f : null;
    }

    private static JLPTResultTestFragment result(JLPTTestActivity test) {
        for (Fragment f : test.getSupportFragmentManager().getFragments()) {
            if (f instanceof JLPTResultTestFragment) return (JLPTResultTestFragment) f;
        }
        return null;
    }

    private static JLPTPartTestFragment.JavaScriptInterface js(JLPTPartTestFragment part) {
        WebView webView = part.requireView().findViewById(R.id.webView);
        // Fetches the object the fragment registered under "JSInterface", so calls here act as the
        // page script would.
        return (JLPTPartTestFragment.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("JSInterface");
    }

    private static String lastUrl(JLPTPartTestFragment part) {
        WebView webView = part.requireView().findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static android.view.MenuItem menu(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(id);
    }

    private static void dialogButton(int which) {
        // Uses the most recent dialog, then idles 100 ms so the work posted by the click runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle(100);
    }

    private static JLPTTest storedTest(String id) {
        // Reads the stored row with DBFlow. The result is null until the row exists, which is why
        // callers wait on it.
        return SQLite.select().from(JLPTTest.class).where(JLPTTest_Table.id.eq(id)).querySingle();
    }

    private static Intent click(Activity activity, View row) {
        row.performClick();
        idle(500);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> rowTexts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(text(rv.getChildAt(i), id));
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view so toolbar views are found as well as content views.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Advances the main looper's clock (timers, delayed posts, animations). */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (network, database, AsyncTask) finish until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        AppHost.waitFor(condition, 15_000);
    }


}
