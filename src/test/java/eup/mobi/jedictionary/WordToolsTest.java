/*
 * Exercises the dictionary's input and word tools under Robolectric: handwriting (online and
 * offline), voice input, word detection in a camera photo, pronunciation playback, word images,
 * sentence analysis and song videos paid for with tickets. Each test launches the search fragment
 * or builds an activity from an intent and assigns it to the shared `screen` field from
 * SearchScreen. It then clicks views, or feeds them synthetic MotionEvents from draw and tap, and
 * polls with waitFor until the expected text or screen appears. offline and online switch the
 * shadow ConnectivityManager's active network. play supplies the shadow MediaPlayer's media info
 * by downloading each source and recording its URL.
 */
package eup.mobi.jedictionary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import eup.mobi.jedictionary.activity.CameraActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.ImageActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.activity.SentenceAnalyticsActivity;
import eup.mobi.jedictionary.activity.VideoActivity;
import eup.mobi.jedictionary.camera.view.MarkWordImageView;
import eup.mobi.jedictionary.fragment.DetectFragment;
import eup.mobi.jedictionary.fragment.HandwrittenBSDF;
import eup.mobi.jedictionary.fragment.HandwrittenOfflineBSDF;
import eup.mobi.jedictionary.fragment.SearchFragment;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import static eup.mobi.jedictionary.SearchScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools around a search: handwriting, voice and camera input, and for a word its speech, pictures,
 * sentence analysis and songs.
 */
@RunWith(RobolectricTestRunner.class)
public class WordToolsTest {

    /** 山 as the sample kanji_stroke table writes it (scripts/make-data.py): each stroke's points in a 109 box. */
    static final int[][][] YAMA = {{{54, 14}, {54, 82}}, {{22, 38}, {22, 84}, {88, 83}}, {{88, 36}, {88, 88}}};

    @Test
    public void handwritingIsRecognisedOnlineAndACandidateGoesIntoTheQuery() {
        SearchFragment search = launch();
        search.getView().findViewById(R.id.search_by_paint_ib).performClick();
        // A one-element array, because the lambda below has to assign the sheet it finds and may
        // only capture effectively final locals.
        HandwrittenBSDF[] sheet = new HandwrittenBSDF[1];
        // The wait also requires the sheet's view, because the findViewById calls below would fail
        // on a sheet that is shown but not yet inflated.
        waitFor(() -> (sheet[0] = shown(search.getFragmentManager(), HandwrittenBSDF.class)) != null && sheet[0].getView() != null);
        View canvas = sheet[0].getView().findViewById(R.id.write_cv);
        RecyclerView candidates = sheet[0].getView().findViewById(R.id.rv_result);

        // a stroke at a time, each looked up before the next is drawn
        for (int[][] stroke : YAMA) {
            // The list text is captured before each stroke, so the wait below needs a changed
            // list, not just a non-empty one left over from the previous stroke.
            String before = texts(candidates);
            draw(canvas, stroke);
            waitFor(() -> candidates.getChildCount() > 0 && !texts(candidates).equals(before));
        }
        // The whole candidate text is the failure message, so a wrong ranking shows every
        // candidate; "山\n" means the first row's text is exactly 山.
        assertTrue(texts(candidates), texts(candidates).startsWith("山\n"));
        candidates.getChildAt(0).performClick();
        // Picking a candidate must both put it into the query and empty the candidate list.
        waitFor(() -> query(search).equals("山") && candidates.getAdapter().getItemCount() == 0);

        sheet[0].getView().findViewById(R.id.search_paint_btn).performClick();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        // The search button closes the sheet (isAdded turns false) and lists 山 with its reading in
        // 「」 as the first word row.
        waitFor(() -> !sheet[0].isAdded() && row(words, 0).startsWith("山\n「やま」"));
    }

    @Test
    public void handwritingOfflineRanksTheDrawnKanjiFirst() {
        SearchFragment search = launch();
        // The network is turned off before the button is pressed, and the sheet that then appears
        // is the offline class.
        offline();
        search.getView().findViewById(R.id.search_by_paint_ib).performClick();
        HandwrittenOfflineBSDF[] sheet = new HandwrittenOfflineBSDF[1];
        waitFor(() -> (sheet[0] = shown(search.getFragmentManager(), HandwrittenOfflineBSDF.class)) != null && sheet[0].getView() != null);
        RecyclerView candidates = sheet[0].getView().findViewById(R.id.rv_result);

        // Unlike the online test, the strokes are drawn back to back with no wait between them,
        // and only the final ranking is checked.
        for (int[][] stroke : YAMA) draw(sheet[0].getView().findViewById(R.id.write_cv), stroke);
        waitFor(() -> candidates.getChildCount() > 0 && texts(candidates).startsWith("山\n"));
        candidates.getChildAt(0).performClick();
        waitFor(() -> query(search).equals("山"));
    }

    @Test
    public void voiceResultIsSearched() {
        SearchFragment search = launch();
        search.getView().findViewById(R.id.search_by_voice_ib).performClick();
        // Gives the click time to start the recognizer before the started activity is read.
        idle(300);
        ShadowActivity activity = shadowOf(search.getActivity());
        ShadowActivity.IntentForResult asked = activity.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("ja-JP", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("やま", "やあ")));
        // Delivers two alternatives as the recognizer's result; the wait below expects the first,
        // やま, to become the query.
        activity.receiveResult(asked.intent, Activity.RESULT_OK, heard);
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        waitFor(() -> query(search).equals("やま") && row(words, 0).startsWith("山\n「やま」"));
    }

    /**
     * Runs this test on a fixed 360x640dp xxhdpi screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void photoOfPrintedWordsGivesTappableWordsThatAreLookedUp() throws IOException {
        SearchFragment search = launch();
        // Camera permission is granted before the click that leads to the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        search.getView().findViewById(R.id.search_by_img_ib).performClick();
        Intent camera = waitForStarted(CameraActivity.class);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0 before the activity is built, so the shadow
        // camera has a device to report.
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The shared screen field is pointed at the camera activity before any waiting starts.
        screen = activity;
        assertTrue(activity.findViewById(R.id.surface_view).isShown());

        // the printed page the camera sees, as a portrait photo, in the CJK font Robolectric ships
        Font font;
        try (InputStream in = WordToolsTest.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc")) {
            // Takes the first face of the font collection from the test resources, sized to 120.
            font = Font.createFonts(in)[0].deriveFont(120f);
        } catch (FontFormatException e) {
            throw new AssertionError(e);
        }
        // A white 720x1000 page with black text; the baseline of 日本の山 is at y 540 and the glyphs
        // rise about the font size above it, so the tap rectangle further down spans 440 to 540.
        BufferedImage page = new BufferedImage(720, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D paper = page.createGraphics();
        paper.setColor(java.awt.Color.WHITE);
        paper.fillRect(0, 0, 720, 1000);
        paper.setColor(java.awt.Color.BLACK);
        paper.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        paper.setFont(font);
        paper.drawString("日本の山", 100, 540);
        FontMetrics metrics = paper.getFontMetrics();
        // The page is written as a JPEG to the cache directory and its path is passed to
        // onPostCompressor, which is where the camera activity receives a finished picture.
        File photo = new File(activity.getCacheDir(), "camera_picture.jpg");
        ImageIO.write(page, "jpg", photo);
        activity.onPostCompressor(photo.getPath());
        DetectFragment[] detect = new DetectFragment[1];
        waitFor(() -> (detect[0] = shown(activity.getSupportFragmentManager(), DetectFragment.class)) != null
                && detect[0].getView() != null);
        View view = detect[0].getView();
        MarkWordImageView mark = view.findViewById(R.id.mark_view);
        // the scan runs until the words are found
        waitFor(() -> mark.getDrawable() != null && view.findViewById(R.id.view_scan).getVisibility() == View.GONE);

        // Selecting everything should give the whole detected line and its translation.
        view.findViewById(R.id.select_all_ib).performClick();
        waitFor(() -> text(view, R.id.text_word).equals("日本の山") && text(view, R.id.text_mean).equals("Japan mountain"));

        // a tap on 山 in the picture
        float left = 100 + metrics.stringWidth("日本の"), right = left + metrics.stringWidth("山");
        RectF onScreen = new RectF(left, 440, right, 540);
        Matrix toView = new Matrix();
        // Maps page pixels to view pixels: first scale to the drawable's intrinsic size (a
        // 360-wide drawable gives 0.5, so page x 460 becomes 230), then apply the ImageView's own
        // image matrix.
        toView.setScale(mark.getDrawable().getIntrinsicWidth() / 720f, mark.getDrawable().getIntrinsicHeight() / 1000f);
        toView.postConcat(mark.getImageMatrix());
        toView.mapRect(onScreen);
        // A tap at the centre of 山 should select that single word.
        tap(mark, onScreen.centerX(), onScreen.centerY());
        waitFor(() -> text(view, R.id.text_word).equals("山") && text(view, R.id.text_mean).equals("mountain"));

        view.findViewById(R.id.fab).performClick();
        Intent detail = waitForStarted(DetailSearchActivity.class);
        assertEquals("山", detail.getStringExtra("WORD"));
        // The -1 default means a missing tab extra fails the check instead of passing as 0.
        assertEquals(0, detail.getIntExtra("CURRENT_TAB", -1));
    }

    @Test
    public void speakButtonPlaysTheServersVoiceOnlineAndTheDeviceVoiceOffline() {
        List<MediaPlayer> players = new ArrayList<>();
        List<String> heard = new ArrayList<>();
        // Every MediaPlayer created during the test is collected, so the wait can look for one
        // that is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each data source given to a player goes through play, which records its URL in heard.
        ShadowMediaPlayer.setMediaInfoProvider(source -> play(source, heard));
        // Japanese is declared available to the shadow TextToSpeech, so the device voice can speak
        // in the offline half.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPANESE);
        SearchFragment search = launch();
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        submit(search, "水");
        waitFor(() -> row(words, 0).startsWith("水"));

        words.getChildAt(0).findViewById(R.id.speak_btn).performClick();
        waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        // Exactly one audio file was fetched for the online playback.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("http://dws2.voicetext.jp/ASLCLCLVVS/JMEJSYGDCHMSMHSRKPJL/"));

        // without a connection the device's own voice reads it, here from the sentence analysis screen
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceAnalyticsActivity.class)
                .putExtra("SENTENCE", "水を飲みます。").putExtra("MEAN", "I drink water.").putExtra("TYPE", 0);
        SentenceAnalyticsActivity analysis = Robolectric.buildActivity(SentenceAnalyticsActivity.class, intent).setup().get();
        screen = analysis;
        RecyclerView parts = analysis.findViewById(R.id.rv);
        // The analysis screen is built offline; its first row must still be 水 before its speak
        // button is pressed.
        waitFor(() -> row(parts, 0).startsWith("水"));
        parts.getChildAt(0).findViewById(R.id.btn_right).performClick();
        idle(500);
        assertEquals("水", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The count staying at 1 shows that the offline playback fetched no audio file.
        assertEquals(1, heard.size());
    }

    @Test
    public void imagesOfAWordAreShownAndOfflineOffersARetry() {
        launch();
        // With no network, the image screen should show its retry placeholder along with the word
        // as its title.
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("WORD", "山");
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        screen = activity;
        View retry = activity.findViewById(R.id.place_holder_ib);
        waitFor(() -> retry.isShown() && text(activity.getWindow().getDecorView(), R.id.toolbar_title).equals("山"));

        online();
        // After the network returns, one retry loads eight images.
        retry.performClick();
        RecyclerView images = activity.findViewById(R.id.rv);
        waitFor(() -> images.isShown() && images.getAdapter() != null && images.getAdapter().getItemCount() == 8);
        ImageView first = images.getChildAt(0).findViewById(R.id.image_view);
        // The first image must end up with a drawable that did not come from the empty-image
        // resource.
        waitFor(() -> first.getDrawable() != null && shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.img_empty_image);
    }

    @Test
    public void sentenceIsBrokenIntoWordsThatOpenTheirEntries() {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceAnalyticsActivity.class)
                .putExtra("SENTENCE", "日本は山が多い国です。").putExtra("MEAN", "Japan is a country with many mountains.")
                .putExtra("TYPE", 0);
        SentenceAnalyticsActivity activity = Robolectric.buildActivity(SentenceAnalyticsActivity.class, intent).setup().get();
        screen = activity;
        RecyclerView words = activity.findViewById(R.id.rv);
        // More than two rows must exist before row 2 is read.
        waitFor(() -> words.getChildCount() > 2);
        assertEquals("Japan is a country with many mountains.", text(activity.getWindow().getDecorView(), R.id.mean_tv));
        assertEquals("日本\n「にっぽん」\nJapan", row(words, 0));
        // A particle row has no reading line, only the word and its meaning.
        assertEquals("は\nTopic marker particle", row(words, 1));
        assertEquals("山\n「やま」\nMountain", row(words, 2));

        // Tapping the 山 row opens its dictionary entry.
        words.getChildAt(2).performClick();
        Intent detail = waitForStarted(DetailSearchActivity.class);
        assertEquals("山", detail.getStringExtra("WORD"));
    }

    @Test
    public void songsOfAWordCostATicketUntilAnUpgradeIsAskedAndPremiumOpensThem() {
        SearchFragment search = launch();
        PreferenceHelper preferences = new PreferenceHelper(search.getContext(), "eup.mobi.jedictionary");
        // A fresh install starts with two tickets; the loop below spends both.
        assertEquals(2, preferences.getNumberTicket());
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        submit(search, "山");
        waitFor(() -> row(words, 0).contains("春が来た（高野辰之 作詞）"));
        View song = findChild(words.getChildAt(0).findViewById(R.id.rv_video), "春が来た");

        // ticketsLeft runs 1 then 0: each watch from the ticket dialog spends one ticket and opens
        // the same video with the song's id, URL and word.
        for (int ticketsLeft = 1; ticketsLeft >= 0; ticketsLeft--) {
            song.performClick();
            Dialog ticket = waitForDialog("春が来た（高野辰之 作詞）");
            ticket.findViewById(R.id.btn_watch).performClick();
            Intent video = waitForStarted(VideoActivity.class);
            assertEquals(102, video.getIntExtra("ID", -1));
            assertEquals("https://youtu.be/HaruGaKita1", video.getStringExtra("URL"));
            assertEquals("山", video.getStringExtra("WORD"));
            assertEquals(ticketsLeft, preferences.getNumberTicket());
        }

        song.performClick();
        // With no tickets left, a tap brings the upgrade dialog instead of the ticket dialog.
        Dialog upgrade = waitForDialog("Upgrade");
        ((androidx.appcompat.app.AlertDialog) upgrade).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(500);
        // Accepting the upgrade neither grants premium nor queues an activity to start.
        assertFalse(preferences.isPremium());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        preferences.setPremium(true);
        // With premium set, a tap opens the video directly, with no dialog.
        song.performClick();
        assertEquals(102, waitForStarted(VideoActivity.class).getIntExtra("ID", -1));
    }

    @Test
    public void songLyricsFollowThePlayerAndItsWordsAreLookedUp() {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("ID", 102).putExtra("URL", "https://youtu.be/HaruGaKita1").putExtra("WORD", "山");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        screen = activity;
        View root = activity.getWindow().getDecorView();
        RecyclerView vocab = activity.findViewById(R.id.rv_vocab);
        // the song starts at the first line holding the word
        waitFor(() -> text(root, R.id.tv_page).equals("2/6") && texts(vocab).equals("山\nN5\nmountain\n来る\nN5\nto come\n"));
        assertEquals("yama ni kita   sato ni kita   no ni mo kita", text(root, R.id.tv_romaji));

        // 6.5 seconds of playback should move the lyrics on to page 3; the next button then goes
        // to page 4.
        idle(6500);
        waitFor(() -> text(root, R.id.tv_page).equals("3/6") && text(root, R.id.tv_romaji).startsWith("hana ga saku"));
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> text(root, R.id.tv_page).equals("4/6") && texts(vocab).equals("山\nN5\nmountain\n"));

        // Tapping a vocabulary row opens the word panel with the entry's meaning.
        vocab.getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.layout_word).isShown() && text(root, R.id.word_tv).equals("山")
                && text(root, R.id.mean_tv).equals("◆ Mountain"));

        // a song whose lyrics cannot be had shows an error and gives the ticket back
        PreferenceHelper preferences = new PreferenceHelper(activity, "eup.mobi.jedictionary");
        int tickets = preferences.getNumberTicket();
        // The same intent with an id whose lyrics cannot be loaded; the error message and a
        // refunded ticket are expected.
        intent.putExtra("ID", 999);
        VideoActivity missing = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        screen = missing;
        waitFor(() -> text(missing.getWindow().getDecorView(), R.id.mess_tv).equals(missing.getString(R.string.something_wrong)));
        assertEquals(tickets + 1, preferences.getNumberTicket());
    }

    // ---- host side and screen reading

    private static void offline() {
        // No active network is how the shadow ConnectivityManager reports being offline.
        connectivity().setActiveNetworkInfo(null);
    }

    private static void online() {
        // A connected Wi-Fi network counts as online.
        connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** The device's player: it downloads the file and knows how long it plays, if it is an mp3. */
    private static ShadowMediaPlayer.MediaInfo play(DataSource source, List<String> heard) {
        String url;
        try {
            // DataSource keeps its source in a private field, so reflection reads the URL string
            // out of it.
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            url = (String) path.get(source);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The whole file is downloaded in 8 KB reads, so a URL that cannot be fetched fails the
        // playback.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) bytes.write(buffer, 0, read);
            byte[] mp3 = bytes.toByteArray();
            // An mp3 starts either with an ID3 tag or with an 0xFF frame-sync byte; at least four
            // bytes are needed before either test applies.
            boolean isMp3 = mp3.length > 3 && ((mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3') || (mp3[0] & 0xff) == 0xff);
            // Anything else is rejected, so the player gets no media info for it.
            if (!isMp3) throw new IllegalArgumentException("not an mp3: " + url);
            heard.add(url);
            // Every accepted file plays for 1000 ms with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        } catch (IOException e) {
            // A download failure is reported together with the URL that failed.
            throw new IllegalArgumentException(url, e);
        }
    }

    /** A finger drawing this stroke (points in a 109 box) across the view. */
    static void draw(View canvas, int[][] stroke) {
        // Coordinates are only meaningful once the canvas has a size.
        waitFor(() -> canvas.getWidth() > 0);
        // Scales the 109 box to the canvas's shorter side: a 327-pixel square gives 3, so the
        // point 54,14 lands at 162,42.
        float scale = Math.min(canvas.getWidth(), canvas.getHeight()) / 109f;
        long down = SystemClock.uptimeMillis();
        long time = down;
        // All events share the ACTION_DOWN time as their down time, which makes them one gesture.
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, stroke[0][0] * scale, stroke[0][1] * scale, 0));
        for (int i = 1; i < stroke.length; i++) {
            // Each segment is cut into 10 moves 16 ms apart; from 54,14 to 54,82 the first move is
            // at 54,20.8.
            for (int step = 1; step <= 10; step++) {
                float x = stroke[i - 1][0] + (stroke[i][0] - stroke[i - 1][0]) * step / 10f;
                float y = stroke[i - 1][1] + (stroke[i][1] - stroke[i - 1][1]) * step / 10f;
                canvas.dispatchTouchEvent(MotionEvent.obtain(down, time += 16, MotionEvent.ACTION_MOVE, x * scale, y * scale, 0));
            }
        }
        int[] end = stroke[stroke.length - 1];
        // The finger lifts at the stroke's last point, 16 ms after the last move.
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, end[0] * scale, end[1] * scale, 0));
        // Lets the canvas act on the finished stroke before the next one starts.
        idle(100);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, which counts as a tap and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Searches every shown dialog for one that is still showing and contains the text; if
            // several match, the last one wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
