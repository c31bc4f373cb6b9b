/*
 * Robolectric tests that drive the app's news screens from the drawer entry through the lists, an
 * article, its audio, favourites, translations, listen and repeat and the reading settings. Before
 * each test, device() reopens ButterKnife's tap flag, prepares the app host, empties the shared
 * played list and sets a fresh ANDROID_ID. The media-info provider it installs fills played, so a
 * test can check which source a player was given last. The helpers chain from openNews to
 * newsFragment, page or favouriteList, list and items. Background work is awaited with waitFor,
 * and main-looper time is advanced with idle.
 */
package eup.mobi.jedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.news.activity.ListenAndRepeatActivity;
import eup.mobi.jedictionary.news.activity.NewsActivity;
import eup.mobi.jedictionary.news.activity.TranslateActivity;
import eup.mobi.jedictionary.news.fragment.AudioManagerBSDF;
import eup.mobi.jedictionary.news.fragment.FavoriteFragment;
import eup.mobi.jedictionary.news.fragment.FontSizeDF;
import eup.mobi.jedictionary.news.fragment.LevelDF;
import eup.mobi.jedictionary.news.fragment.NewsFragment;
import eup.mobi.jedictionary.news.fragment.SettingsBSDF;
import eup.mobi.jedictionary.news.jsinterface.JavaScriptInterface;
import eup.mobi.jedictionary.news.jsinterface.JavaScriptInterfaceTranslate;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.EasyNewsItem;
import eup.mobi.jedictionary.news.model.NewsListTranslateJSONObject;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.news.GetNewsHelper;
import eup.mobi.jedictionary.utils.news.GetNewsTranslateHelper;

/**
 * News (J43-J50, J58): the drawer's news page, an article with its audio, downloaded audio, favourites, community translations,
 * listen and repeat, and the reading settings, against the stand-in news hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsTest.DevicePlayer.class)
public class NewsTest {

    /**
     * The device's media player keeps its playback speed and stops looping when reset (native parts that Robolectric
     * leaves out).
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        /**
         * One per shadowed player, starting at speed 1 so a read before any write gets normal
         * speed rather than null.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        /**
         * Hands back the object last stored, so the app reads back the same speed it set.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        /**
         * Replaces the whole params object; nothing is merged with the previous one.
         */
        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        /**
         * The base reset runs first, then looping is turned off, so a player reused after a reset
         * does not keep repeating the track it looped before.
         */
        @Implementation
        protected void _reset() {
            super._reset();
            setLooping(false);
        }
    }

    /**
     * The easy article most tests store, open, play, favourite and translate.
     */
    private static final String EASY_ID = "k10014700011000";
    /**
     * A second easy article; it is the one opened from the list below EASY_ID and also the one
     * shown without being stored.
     */
    private static final String OTHER_ID = "k10014700021000";
    /**
     * An article of the normal list; the first test checks it lands only in the difficult offline
     * table.
     */
    private static final String NORMAL_ID = "k10014700111000";
    /**
     * The ruby-marked title exactly as stored; it is matched in the database, the article HTML,
     * the translate page and the first listen-and-repeat sentence.
     */
    private static final String EASY_TITLE = "<ruby>東京<rt>とうきょう</rt></ruby>で<ruby>桜<rt>さくら</rt></ruby>が<ruby>咲<rt>さ</rt></ruby>きました";

    /**
     * Static because the provider set in device() is registered statically; it records every data
     * source handed to a player, and the last entry is the most recent one.
     */
    private static final List<DataSource> played = new ArrayList<>();

    /** The device: an id of its own for every run (the stand-in keeps votes per device), media that plays 2:05. */
    @Before
    public void device() throws ReflectiveOperationException {
        // Runs first so that no tap in this test is swallowed by a flag a previous test left off.
        buttonsTakeTaps();
        // The tests call prepare again themselves and use the Context it returns.
        AppHost.prepare();
        played.clear();
        // The provider is asked once for each data source, and it records that source before
        // answering.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            // 125,000 ms is 2 min 5 s, which is why the article shows "2:05" and the idles of
            // 126,000 and 130,000 ms run past the end; the 0 is the preparation delay.
            return new ShadowMediaPlayer.MediaInfo(125_000, 0);
        });
        // A random suffix keeps votes cast in earlier runs from showing up as this device's
        // status.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "t-news-" + UUID.randomUUID());
    }

    @Test
    public void newsPageListsEasyAndNormalNewsAndOpensOne() {
        // Prepared again here, on top of device(), before the activity is built.
        AppHost.prepare();
        MainActivity main = openNews();
        NewsFragment news = newsFragment(main);
        // Page 0 is the easy list, and it fills from the network in the background, so the test
        // waits for rows before counting.
        RecyclerView easy = list(page(news, 0));
        waitFor(() -> easy.getAdapter() != null && easy.getChildCount() > 0);
        assertEquals(6, easy.getAdapter().getItemCount());
        // Row 0 is newer than row 1, which pins the list to newest first.
        assertEquals("2025-03-24 16:30:00", text(easy.getChildAt(0), R.id.pubdate_tv));
        assertEquals("2025-03-21 11:00:00", text(easy.getChildAt(1), R.id.pubdate_tv));
        // the words' levels as a thin strip, N5 in a bar of its own
        View chart = easy.getChildAt(0).findViewById(R.id.layout_chart_level);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.view_N5).getVisibility());
        // A thin strip: taller than nothing but under 20 px.
        assertTrue(chart.getHeight() > 0 && chart.getHeight() < 20);
        // The list stores every item it shows for offline reading; each id is awaited in turn.
        for (BaseNewsItem item : items(easy)) waitFor(() -> NewsOfflineDB.checkExistEasyNewsOffline(item.getId()));
        // The second argument true reads the easy store, and the title keeps its ruby markup.
        assertEquals(EASY_TITLE, NewsOfflineDB.loadNewsById(EASY_ID, true).getTitle());

        BottomNavigationView navigation = news.requireView().findViewById(R.id.navigation);
        ViewPager pager = news.requireView().findViewById(R.id.view_pager);
        // Choosing the bottom item must also move the pager, here to position 1.
        navigation.setSelectedItemId(R.id.navigation_difficult);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView normal = list(page(news, 1));
        waitFor(() -> normal.getAdapter() != null && normal.getChildCount() > 0);
        assertEquals(5, normal.getAdapter().getItemCount());
        assertEquals("2025-03-24 17:05:00", text(normal.getChildAt(0), R.id.pubdate_tv));
        // Normal items are stored only in the difficult table, never in the easy one.
        waitFor(() -> NewsOfflineDB.checkExistDifficultNewsOffline(NORMAL_ID));
        assertFalse(NewsOfflineDB.checkExistEasyNewsOffline(NORMAL_ID));

        navigation.setSelectedItemId(R.id.navigation_favorite);
        assertEquals(2, pager.getCurrentItem());
        // Sub-page 0 of the favourites tab is the easy list, which is empty for a fresh device.
        View favourites = favouriteList(news, 0).requireView();
        assertEquals("No favorite news yet", text(favourites, R.id.place_holder_tv));

        navigation.setSelectedItemId(R.id.navigation_easy);
        // Row 1 is tapped, not row 0, so the next checks can tell the seen state of the two apart.
        View row = easy.getChildAt(1);
        tap(row);
        // The started intent carries the id and IS_EASY, the same extras articleIntent builds.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(items(easy).get(1).getId(), open.getStringExtra("ID"));
        assertTrue(open.getBooleanExtra("IS_EASY", false));
        // Only the tapped row gets the seen marker and the seen record; EASY_ID in row 0 stays
        // unseen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.seen_tv).getVisibility());
        waitFor(() -> NewsOfflineDB.checkSeen(items(easy).get(1).getId(), true));
        assertFalse(NewsOfflineDB.checkSeen(EASY_ID, true));
    }

    @Test
    public void offlineListIsForPremiumOnlyAndPagesThroughStoredNews() {
        Context context = AppHost.prepare();
        // The third argument grows with i (1,000,001 to 1,000,012), and the list shows "記事12"
        // first, so it sorts by that value descending.
        for (int i = 1; i <= 12; i++) {
            NewsOfflineDB.saveEasyNewsOffline(new EasyNewsItem("stored" + i,
                    "{\"result\":{\"title\":\"記事" + i + "\",\"content\":{\"textbody\":\"本文。\"}}}", 1_000_000 + i));
        }
        // The device goes offline before the screen opens, so the easy page falls back to stored
        // news.
        offline(context);
        MainActivity main = openNews();
        Fragment easyPage = page(newsFragment(main), 0);
        View root = easyPage.requireView();
        // A user without premium gets the no-connection placeholder with a retry button, and the
        // list stays hidden.
        waitFor(() -> root.findViewById(R.id.place_holder).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.place_holder_ib).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.no_connection), text(root, R.id.place_holder_tv));
        assertEquals(View.GONE, root.findViewById(R.id.rv).getVisibility());

        // Premium is granted and then retry is tapped, without reopening the screen.
        new PreferenceHelper(context, "eup.mobi.jedictionary").setPremium(true);
        tap(root.findViewById(R.id.place_holder_ib));
        RecyclerView rv = list(easyPage);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(View.GONE, root.findViewById(R.id.place_holder).getVisibility());
        // The first page holds 10 of the 12 stored items.
        assertEquals(10, items(rv).size());
        assertEquals("記事12", items(rv).get(0).getTitle());

        // Scrolling to the last row loads the next page, bringing the total to 12 with the oldest
        // item last.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> items(rv).size() == 12);
        assertEquals("記事1", items(rv).get(11).getTitle());
    }

    @Test
    public void articleShowsItsTextAndLooksUpATappedWord() {
        AppHost.prepare();
        store(EASY_ID, true);
        // Read from the server before opening, so the badge can be compared with the count that
        // exists now.
        int translations = serverTranslations(EASY_ID).size();
        // Opened until the list below has entries, because openOther needs at least one.
        NewsActivity article = openArticleWithOthers(EASY_ID);
        WebView web = article.findViewById(R.id.news_wv);
        // The shadow keeps the last loadDataWithBaseURL call, which is how the HTML built by the
        // app is read.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class=\"news-title\">" + EASY_TITLE + "</div>"));
        assertTrue(html.contains("<div class=\"news-date\">2025-03-24 16:30:00</div>"));
        assertTrue(html.contains("<ruby>上野公園<rt>うえのこうえん</rt></ruby>では"));
        assertTrue(html.contains("<img id=\"videoOrImg\" src=\"https://www3.nhk.or.jp/news/easy/" + EASY_ID + "/" + EASY_ID + ".jpg\""));
        // 18 px is the default font size; the settings test changes it to 24.
        assertTrue(html.contains("body { margin: 0 12px; font-size: 18px;"));
        assertTrue(html.contains("NHK　ニュース</a>"));
        // After the page finishes, underlining is enabled at level 5, matching the default "N5" in
        // the settings sheet.
        assertEquals("javascript:enableUnderline(5)", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.nested_sv).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.place_holder).getVisibility());

        // The translate badge shows only once the count arrives in the background.
        waitFor(() -> badge(article, R.id.item_translate).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(translations), badge(article, R.id.item_translate).getText().toString());
        // Six sentences, which matches the maximum of the listen-and-repeat progress bar for the
        // same article.
        assertEquals("6", badge(article, R.id.item_listen).getText().toString());

        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).onClickText("桜");
        Intent lookUp = shadowOf(article).getNextStartedActivity();
        assertEquals(DetailSearchActivity.class.getName(), lookUp.getComponent().getClassName());
        assertEquals("桜", lookUp.getStringExtra("WORD"));

        // an article below without translations opens here and shows its own counts
        store(OTHER_ID, true);
        assertEquals(OTHER_ID, openOther(article));
        waitFor(() -> badge(article, R.id.item_translate).getVisibility() == View.GONE);
        assertEquals("5", badge(article, R.id.item_listen).getText().toString());
    }

    @Test
    public void normalArticlesAndWhereEachReaderGetsAnArticleFrom() {
        Context context = AppHost.prepare();
        // Not stored, so the normal article comes from the network.
        NewsActivity normal = openArticle(NORMAL_ID, false);
        String html = shadowOf((WebView) normal.findViewById(R.id.news_wv)).getLastLoadDataWithBaseURL().data;
        // The normal article's HTML is pinned as starting with "<p><!DOCTYPE html>".
        assertTrue(html.startsWith("<p><!DOCTYPE html>"));
        assertTrue(html.contains("src=\"https://www3.nhk.or.jp/news/html/20250324/" + NORMAL_ID + ".jpg\""));
        assertTrue(html.contains("東京で桜開花　平年より２日早く"));

        // Premium with the network on: an article that is not stored still loads online and shows
        // no placeholder.
        new PreferenceHelper(context, "eup.mobi.jedictionary").setPremium(true);
        NewsActivity notStored = openArticle(OTHER_ID, true);
        assertTrue(shadowOf((WebView) notStored.findViewById(R.id.news_wv)).getLastLoadDataWithBaseURL().data
                .contains("<ruby>図書館<rt>としょかん</rt></ruby>で"));
        assertEquals(View.GONE, notStored.findViewById(R.id.place_holder).getVisibility());

        // Stored and then offline, the premium reader is served the stored copy.
        store(EASY_ID, true);
        offline(context);
        NewsActivity premium = openArticle(EASY_ID, true);
        String stored = shadowOf((WebView) premium.findViewById(R.id.news_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(stored.contains(EASY_TITLE));
        assertTrue(stored.contains("<ruby>上野公園<rt>うえのこうえん</rt></ruby>では"));
        assertEquals(View.GONE, premium.findViewById(R.id.place_holder).getVisibility());

        new PreferenceHelper(context, "eup.mobi.jedictionary").setPremium(false);
        // Built directly rather than through openArticle, because no HTML is ever loaded here and
        // openArticle would wait for it in vain.
        NewsActivity free = Robolectric.buildActivity(NewsActivity.class, articleIntent(EASY_ID, true)).setup().get();
        AppHost.settle(200);
        assertEquals(View.VISIBLE, free.findViewById(R.id.place_holder_ib).getVisibility());
        assertEquals(context.getString(R.string.no_connection), text(free.findViewById(R.id.place_holder), R.id.place_holder_tv));
        // The free user offline gets the placeholder and nothing is loaded into the WebView.
        assertNull(shadowOf((WebView) free.findViewById(R.id.news_wv)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void articleAudioPlaysAndItsDownloadIsForPremiumOnly() {
        Context context = AppHost.prepare();
        store(EASY_ID, true);
        NewsActivity article = openArticle(EASY_ID, true);
        // The bottom bar appears once the player is prepared with the stream.
        waitFor(() -> article.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        assertEquals("2:05", text(article, R.id.total_time_tv));
        // The source is the stream address built from EASY_ID, read from the last entry of played.
        assertEquals(DataSource.toDataSource("https://nhks-vh.akamaihd.net/i/news/easy/" + EASY_ID + ".mp4/master.m3u8"),
                played.get(played.size() - 1));

        // The icon swap to pause shows that playback started.
        tap(article.findViewById(R.id.play_pause_btn));
        assertEquals(R.drawable.ic_pause_filled, icon(article, R.id.play_pause_btn));
        idle(10_000);
        assertEquals("0:10", text(article, R.id.current_time_tv));
        // From 0:10, skip-next and one more second reads 0:26, so skip adds 15 s: 10 + 15 + 1 =
        // 26.
        tap(article.findViewById(R.id.skip_next_btn));
        idle(1000);
        assertEquals("0:26", text(article, R.id.current_time_tv));
        // A headset-unplug broadcast (state 0) pauses playback, and plugging back in (state 1)
        // resumes it.
        article.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(100);
        assertEquals(R.drawable.ic_play_filled, icon(article, R.id.play_pause_btn));
        article.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(100);
        assertEquals(R.drawable.ic_pause_filled, icon(article, R.id.play_pause_btn));
        tap(article.findViewById(R.id.play_pause_btn));
        assertEquals(R.drawable.ic_play_filled, icon(article, R.id.play_pause_btn));
        // Paused, the clock does not move over 5 s of looper time.
        String paused = text(article, R.id.current_time_tv);
        idle(5_000);
        assertEquals(paused, text(article, R.id.current_time_tv));

        // Downloads go to audios/<id>.mp3 under the app's files directory.
        File audio = new File(context.getFilesDir(), "audios/" + EASY_ID + ".mp3");
        // Without premium the tap only shows a dialog with the premium-only message, and no file
        // is written.
        tap(article.findViewById(R.id.download_audio_btn));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(context.getString(R.string.premium_only_download_audio),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();
        assertFalse(audio.exists());

        // With premium the same button downloads the file; more than 1000 bytes shows real content
        // arrived, and the icon becomes delete.
        new PreferenceHelper(context, "eup.mobi.jedictionary").setPremium(true);
        tap(article.findViewById(R.id.download_audio_btn));
        waitFor(audio::exists);
        assertTrue(audio.length() > 1000);
        waitFor(() -> icon(article, R.id.download_audio_btn) == R.drawable.ic_delete_file);
        // Offline, a new article screen plays the downloaded file instead of the stream; the
        // network is restored right after.
        NetworkInfo network = offline(context);
        NewsActivity offlineArticle = openArticle(EASY_ID, true);
        waitFor(() -> offlineArticle.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
        assertEquals(DataSource.toDataSource(audio.getPath()), played.get(played.size() - 1));
        online(context, network);

        // On the first screen the button now deletes, after confirmation through the dialog's
        // positive button.
        tap(article.findViewById(R.id.download_audio_btn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(audio.exists());
        assertEquals(R.drawable.ic_download, icon(article, R.id.download_audio_btn));
    }

    @Test
    public void favouriteIsStoredAndListedInTheFavouritesTab() {
        Context context = AppHost.prepare();
        // Opened offline so the normal article is not stored, which shows that favouriting does
        // not need a stored copy.
        NetworkInfo network = offline(context);
        NewsActivity normal = Robolectric.buildActivity(NewsActivity.class, articleIntent(NORMAL_ID, false)).setup().get();
        online(context, network);
        assertFalse(NewsOfflineDB.checkExistDifficultNewsOffline(NORMAL_ID));
        shadowOf(normal).clickMenuItem(R.id.item_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // The favourite is recorded for the normal table only, not the easy one.
        waitFor(() -> NewsOfflineDB.checkIfFavorite(NORMAL_ID, false));
        assertFalse(NewsOfflineDB.checkIfFavorite(NORMAL_ID, true));

        MainActivity main = openNews();
        NewsFragment news = newsFragment(main);
        // Sub-page 1 of the favourites tab is the normal list.
        RecyclerView normalFavourites = list(favouriteList(news, 1));
        waitFor(() -> normalFavourites.getAdapter() != null && normalFavourites.getChildCount() == 1);
        assertEquals(NORMAL_ID, items(normalFavourites).get(0).getId());
        View easyFavourites = favouriteList(news, 0).requireView();
        assertEquals(View.VISIBLE, easyFavourites.findViewById(R.id.place_holder).getVisibility());
        assertEquals("No favorite news yet", text(easyFavourites, R.id.place_holder_tv));

        // The news screen just opened stores the easy list's items in the background, including
        // EASY_ID.
        waitFor(() -> NewsOfflineDB.checkExistEasyNewsOffline(EASY_ID));
        NewsActivity article = openArticle(EASY_ID, true);
        MenuItem favourite = menuItem(article, R.id.item_favorite);
        // The toolbar icon reflects the state: outline before, filled after, shown by the drawable
        // resource ids.
        assertEquals(R.drawable.ic_favorite, drawableId(favourite.getIcon()));
        shadowOf(article).clickMenuItem(R.id.item_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_filled, drawableId(favourite.getIcon()));
        assertTrue(NewsOfflineDB.checkIfFavorite(EASY_ID, true));
        // The easy favourites list, already on screen, picks up the new favourite without being
        // reopened.
        RecyclerView favourites = list(favouriteList(news, 0));
        waitFor(() -> favourites.getAdapter() != null && favourites.getChildCount() == 1);
        assertEquals(EASY_ID, items(favourites).get(0).getId());
        assertEquals(View.GONE, easyFavourites.findViewById(R.id.place_holder).getVisibility());

        // Removing the favourite keeps the offline copy and leaves the normal favourite alone.
        shadowOf(article).clickMenuItem(R.id.item_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, drawableId(favourite.getIcon()));
        assertFalse(NewsOfflineDB.checkIfFavorite(EASY_ID, true));
        assertTrue(NewsOfflineDB.checkExistEasyNewsOffline(EASY_ID));
        waitFor(() -> easyFavourites.findViewById(R.id.place_holder).getVisibility() == View.VISIBLE);
        assertEquals(1, items(normalFavourites).size());

        // a favourite's screen opening an article below shows and toggles that article's own state
        shadowOf(article).clickMenuItem(R.id.item_favorite);
        NewsActivity reading = openArticleWithOthers(EASY_ID);
        String other = openOther(reading);
        // The menu now follows the other article: outline icon, and a tap favourites that id.
        MenuItem otherFavourite = menuItem(reading, R.id.item_favorite);
        assertEquals(R.drawable.ic_favorite, drawableId(otherFavourite.getIcon()));
        shadowOf(reading).clickMenuItem(R.id.item_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(NewsOfflineDB.checkIfFavorite(other, true));
        assertTrue(NewsOfflineDB.checkIfFavorite(EASY_ID, true));
    }

    @Test
    public void audioManagerRepeatsTheChosenTrackAndDeletesTheOnePlaying() throws IOException {
        Context context = AppHost.prepare();
        // The play mode is stored before the sheet opens; the comment below calls it repeat one.
        new PreferenceHelper(context, "eup.mobi.jedictionary").setTypePlayAudioManager(1);
        File audios = new File(context.getFilesDir(), "audios");
        // The audios directory must be new, so only the three files below are listed.
        assertTrue(audios.mkdirs());
        String[] ids = {EASY_ID, OTHER_ID, "k10014700031000"};
        File[] files = new File[ids.length];
        for (int i = 0; i < ids.length; i++) {
            store(ids[i], true);
            files[i] = new File(audios, ids[i] + ".mp3");
            // 2048 zero bytes stand for the file; the provider answers with fixed media info
            // regardless of content.
            Files.write(files[i].toPath(), new byte[2048]);
            // Modified times of 3,000,000, 2,000,000 and 1,000,000 ms for i = 0, 1, 2; row 2 plays
            // files[2], so rows follow this order, newest first.
            assertTrue(files[i].setLastModified(1_000_000L * (ids.length - i)));
        }
        NewsActivity article = openArticle(EASY_ID, true);
        // The sheet is shown by hand on the article's fragment manager, then the rows are awaited.
        AudioManagerBSDF sheet = new AudioManagerBSDF();
        sheet.show(article.getSupportFragmentManager(), null);
        idle(500);
        View view = sheet.requireView();
        RecyclerView rows = view.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() == ids.length);

        // repeat one: the third track, chosen after the first was loaded, plays again from its start
        tap(rows.getChildAt(2).findViewById(R.id.content));
        assertEquals(DataSource.toDataSource(files[2].getPath()), played.get(played.size() - 1));
        // 130 s passes the 125 s track, so a repeat is about 5 s into the restart, hence the "0:0"
        // prefix rather than an exact time.
        idle(130_000);
        assertTrue(text(view, R.id.current_time_tv).startsWith("0:0"));

        // deleting a track above the one playing keeps the playing one current
        tap(rows.getChildAt(0).findViewById(R.id.btn_delete));
        assertFalse(files[0].exists());
        tap(view.findViewById(R.id.download_audio_btn));
        assertFalse(files[2].exists());
        assertTrue(files[1].exists());
    }

    @Test
    public void translationsAreListedVotedAndPosted() {
        AppHost.prepare();
        store(EASY_ID, true);
        // Snapshot from before any vote, with Hana's translation picked by its uuid.
        List<NewsListTranslateJSONObject.Data> before = serverTranslations(EASY_ID);
        NewsListTranslateJSONObject.Data hana = byUser(before, "seed-device-0001");
        NewsActivity article = openArticle(EASY_ID, true);
        waitFor(() -> badge(article, R.id.item_translate).getVisibility() == View.VISIBLE);
        shadowOf(article).clickMenuItem(R.id.item_translate);
        Intent open = shadowOf(article).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("IsTranslate", false));
        // The intent captured from the article starts the translate screen, which needs
        // IsTranslate.
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, open).setup().get();
        WebView web = translate.findViewById(R.id.news_body_wv);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        finishPage(web);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The Japanese sentence is listed with a "。" added, and each translated line starts with
        // the current flag.
        assertTrue(page.contains("<li class = \"ja\">" + EASY_TITLE + "。</li>"));
        assertTrue(page.contains("<li class = \"other\">" + flag(translate) + " Cherry blossoms have bloomed in Tokyo</li>"));
        assertTrue(page.contains("<li class = \"other\">" + flag(translate) + " That is five days earlier than last year</li>"));
        // The first translation shown is Hana's, and the other count is the total minus the one on
        // screen.
        assertEquals("Hana", text(translate, R.id.tv_user_name));
        assertEquals(String.valueOf(hana.getNewsLike()), text(translate, R.id.text_count_like));
        assertEquals("Other translations (" + (before.size() - 1) + ")", text(translate, R.id.tv_total_translate));

        // A like adds one on screen and on the server; read as this device, the status becomes 1.
        tap(translate.findViewById(R.id.btn_like));
        waitFor(() -> text(translate, R.id.text_count_like).equals(String.valueOf(hana.getNewsLike() + 1)));
        // The device id is read from the app's preferences, which is what the server saw with the
        // vote.
        String device = new PreferenceHelper(translate, "eup.mobi.jedictionary").getDeviceId();
        NewsListTranslateJSONObject.Data voted = byUser(serverTranslations(EASY_ID, device), "seed-device-0001");
        assertEquals(hana.getNewsLike() + 1, voted.getNewsLike());
        assertEquals(Integer.valueOf(1), voted.getStatus());
        // A dislike moves the vote: likes return to the snapshot, dislikes gain one, and the
        // status becomes 2.
        tap(translate.findViewById(R.id.btn_dislike));
        waitFor(() -> text(translate, R.id.text_count_dislike).equals(String.valueOf(hana.getNewsDislike() + 1)));
        assertEquals(String.valueOf(hana.getNewsLike()), text(translate, R.id.text_count_like));
        voted = byUser(serverTranslations(EASY_ID, device), "seed-device-0001");
        assertEquals(hana.getNewsLike(), voted.getNewsLike());
        assertEquals(hana.getNewsDislike() + 1, voted.getNewsDislike());
        assertEquals(Integer.valueOf(2), voted.getStatus());

        // The editor replaces the list with one textarea per sentence; name "5" is the last of
        // six, indexed from 0.
        shadowOf(translate).clickMenuItem(R.id.item_create);
        String editor = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(editor.contains("<textarea rows=\"3\" cols=\"50\" name=\"5\""));
        assertFalse(editor.contains("<li class = \"other\">"));
        assertEquals(View.VISIBLE, translate.findViewById(R.id.save_btn).getVisibility());
        // Save only asks the page to run checkInput, so the test then answers through the bridge
        // itself.
        tap(translate.findViewById(R.id.save_btn));
        assertEquals("javascript:checkInput()", shadowOf(web).getLastLoadedUrl());
        JavaScriptInterfaceTranslate js = (JavaScriptInterfaceTranslate) shadowOf(web).getJavascriptInterface("JSInterface");
        // Keys 0 and 1 only: the first missing index is 2, reported as sentence 3 since the
        // message counts from 1.
        js.checkInput("{\"0\":\"Cherry trees bloom in Tokyo\",\"1\":\"The agency said so\"}");
        assertEquals("Please enter the translation of sentence 3", ShadowToast.getTextOfLatestToast());
        // All six keys are present; "-" for the last one is still accepted.
        js.checkInput("{\"0\":\"Cherry trees bloom in Tokyo\",\"1\":\"The agency said so\",\"2\":\"Five days early\","
                + "\"3\":\"Many took photos in Ueno\",\"4\":\"Boats cost $5\",\"5\":\"-\"}");
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        String mine = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(mine.contains("<li class = \"other\">" + flag(translate) + " Five days early</li>"));
        assertTrue(mine.contains("<li class = \"other\">" + flag(translate) + " Boats cost $5</li>"));
        assertEquals(View.GONE, translate.findViewById(R.id.save_btn).getVisibility());
        // The total rises to before.size() because the new translation counts among the others.
        assertEquals("Other translations (" + before.size() + ")", text(translate, R.id.tv_total_translate));
        // Read with the fixed reader id, and found by this device's uuid; with no user name set it
        // posts as "Anonymous".
        NewsListTranslateJSONObject.Data posted = byUser(serverTranslations(EASY_ID), device);
        assertTrue(posted.getContent().contains("\"2\":\"Five days early\""));
        assertEquals("Anonymous", posted.getUsername());
        // Reopening the editor fills it with the saved text and the button now reads "Update".
        shadowOf(translate).clickMenuItem(R.id.item_create);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("onfocus=\"onFocusChange(2)\" "
                + "oninput='this.style.height = \"\";this.style.height = this.scrollHeight + \"px\"'>Five days early</textarea>"));
        assertEquals("Update", text(translate, R.id.save_btn));
    }

    @Test
    public void listenAndRepeatRatesWhatTheUserSays() {
        Context context = AppHost.prepare();
        // A recognition service is registered so the app can find a speech recognizer on the
        // device.
        ComponentName recogniser = new ComponentName("com.example.speech", "com.example.speech.Recogniser");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(recogniser);
        shadowOf(context.getPackageManager()).addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // Both permissions are granted up front, so no permission prompt interrupts the flow.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store(EASY_ID, true);
        NewsActivity article = openArticle(EASY_ID, true);
        shadowOf(article).clickMenuItem(R.id.item_listen);
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals(ListenAndRepeatActivity.class.getName(), open.getComponent().getClassName());
        ListenAndRepeatActivity listen = Robolectric.buildActivity(ListenAndRepeatActivity.class, open).setup().get();
        WebView web = listen.findViewById(R.id.web_view);
        String sentence = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(sentence.contains("<div class=\"sentence\">" + EASY_TITLE + "</div>"));
        assertTrue(sentence.contains("font-size: 20px"));
        ProgressBar progress = listen.findViewById(R.id.pb);
        // Six sentences in all, starting at the first.
        assertEquals(6, progress.getMax());
        assertEquals(1, progress.getProgress());

        // Next goes to 2; previous twice goes 2 to 1 and then wraps to 6; next from 6 wraps back
        // to 1.
        tap(listen.findViewById(R.id.btn_next));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<ruby>気象庁<rt>きしょうちょう</rt></ruby>は２４"));
        assertEquals(2, progress.getProgress());
        tap(listen.findViewById(R.id.btn_previous));
        tap(listen.findViewById(R.id.btn_previous));
        assertEquals(6, progress.getProgress());
        tap(listen.findViewById(R.id.btn_next));
        assertEquals(1, progress.getProgress());

        // Finishing the page starts the sentence audio; the mic stays disabled while it plays and
        // is enabled after the 126 s idle passes the 125 s track.
        int spoken = played.size();
        finishPage(web);
        idle(600);
        assertFalse(listen.findViewById(R.id.micro_ib).isEnabled());
        waitFor(() -> played.size() > spoken);
        idle(126_000);
        assertTrue(listen.findViewById(R.id.micro_ib).isEnabled());

        tap(listen.findViewById(R.id.micro_ib));
        // The recognizer must be asked for ja-JP; results are fed through its shadow.
        ShadowSpeechRecognizer recogniserShadow = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("ja-JP", recogniserShadow.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The exact sentence without ruby readings rates 5 stars and is shown back to the user.
        recogniserShadow.triggerOnResults(results("東京で桜が咲きました"));
        RatingBar rating = listen.findViewById(R.id.rating_bar);
        waitFor(() -> rating.getRating() > 0);
        assertEquals("東京で桜が咲きました", text(listen, R.id.text_speed));
        assertEquals(5f, rating.getRating(), 0.01f);

        tap(listen.findViewById(R.id.micro_ib));
        // A different sentence rates below 3.
        recogniserShadow.triggerOnResults(results("京都で雨が降りました"));
        waitFor(() -> rating.getRating() < 5f);
        assertTrue(rating.getRating() < 3f);

        tap(listen.findViewById(R.id.micro_ib));
        // A timeout error shows a toast and clears both the rating and the heard text.
        recogniserShadow.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals("No speech input.", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, rating.getRating(), 0f);
        assertEquals("", text(listen, R.id.text_speed));
    }

    @Test
    public void readingSettingsChangeTheArticle() {
        Context context = AppHost.prepare();
        // Not stored, so the article loads online; only the settings matter here.
        NewsActivity article = openArticle(EASY_ID, true);
        WebView web = article.findViewById(R.id.news_wv);
        shadowOf(article).clickMenuItem(R.id.item_settings);
        SettingsBSDF settings = find(article, SettingsBSDF.class);
        View sheet = settings.requireView();
        // Defaults: size 18 and underline at N5.
        assertEquals("18", text(sheet, R.id.font_size_btn));
        assertEquals("N5", text(sheet, R.id.underline_highlight_btn));

        tap(sheet.findViewById(R.id.font_size_btn));
        FontSizeDF fontSize = find(article, FontSizeDF.class);
        RecyclerView sizes = fontSize.requireView().findViewById(R.id.rv);
        // Picking 24 saves it and rebuilds the HTML: the body becomes 24 px while the date stays
        // at 18 px.
        tap(rowWithText(sizes, "24"));
        assertEquals(24, new PreferenceHelper(context, "eup.mobi.jedictionary").getFontSize());
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("body { margin: 0 12px; font-size: 24px;"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(".news-date { color: rgba(0,0,0,.71); font-size: 18px;"));
        assertEquals("24", text(sheet, R.id.font_size_btn));

        tap(sheet.findViewById(R.id.underline_highlight_btn));
        // Each tap on the level button opens a new dialog; find skips instances that are being
        // removed.
        tap(rowWithText(find(article, LevelDF.class).requireView().findViewById(R.id.rv), "N3"));
        assertEquals("javascript:enableUnderline(3)", shadowOf(web).getLastLoadedUrl());
        assertEquals("N3", text(sheet, R.id.underline_highlight_btn));
        tap(sheet.findViewById(R.id.underline_highlight_btn));
        tap(rowWithText(find(article, LevelDF.class).requireView().findViewById(R.id.rv), "Hide"));
        assertEquals("javascript:disableUnderline()", shadowOf(web).getLastLoadedUrl());
        assertEquals("Hide", text(sheet, R.id.underline_highlight_btn));

        ((SwitchCompat) sheet.findViewById(R.id.furigana_sc)).setChecked(false);
        assertEquals("javascript:disableFurigana()", shadowOf(web).getLastLoadedUrl());
        assertFalse(new PreferenceHelper(context, "eup.mobi.jedictionary").isShowFurigana());
    }

    @Test
    public void listenAndRepeatWithoutItsArticleStaysOpen() {
        AppHost.prepare();
        // An id that no stored or listed article has; the screen warns with a toast.
        ListenAndRepeatActivity listen = Robolectric.buildActivity(ListenAndRepeatActivity.class,
                new Intent().putExtra("NewsIdItem", "k00000000000000").putExtra("isEasy", true)).setup().get();
        assertEquals(listen.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // Next, previous and headset on the empty screen must not close it.
        tap(listen.findViewById(R.id.btn_next));
        tap(listen.findViewById(R.id.btn_previous));
        tap(listen.findViewById(R.id.headset_btn));
        assertFalse(listen.isFinishing());
    }

    // ---- the app's screens ----

    private static MainActivity openNews() {
        // setup runs create, start and resume; the drawer selection is then delivered followed by
        // the drawer-closed callback, the order a user's tap gives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_menu_news));
        main.onDrawerClosed(nav);
        // Lets the main looper's posted work run before the fragment is looked up.
        idle(500);
        return main;
    }

    private static NewsFragment newsFragment(MainActivity main) {
        // The news screen is the fragment in container_frame.
        return (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }

    /** The page of the news pager at the position (0 easy, 1 normal, 2 favourites). */
    private static Fragment page(NewsFragment news, int position) {
        ViewPager pager = news.requireView().findViewById(R.id.view_pager);
        // Asks the pager's adapter for the page at this position, as the pager itself does, rather
        // than searching the fragment manager.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The favourites page's list of easy (0) or normal (1) news. */
    private static Fragment favouriteList(NewsFragment news, int position) {
        FavoriteFragment favourites = (FavoriteFragment) page(news, 2);
        ViewPager pager = favourites.requireView().findViewById(R.id.view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    private static List<BaseNewsItem> items(RecyclerView rv) {
        // A copy of the adapter's data at call time, so callers re-read it to see later pages or
        // changes.
        return new ArrayList<>(((BaseQuickAdapter<BaseNewsItem, ?>) rv.getAdapter()).getData());
    }

    private static Intent articleIntent(String id, boolean easy) {
        // The same extras the list puts on its intent, as the first test asserts.
        return new Intent().putExtra("ID", id).putExtra("IS_EASY", easy);
    }

    /** Opens an article as the list does and lets its page finish loading. */
    private static NewsActivity openArticle(String id, boolean easy) {
        // Waits for the HTML and then reports the page finished; a screen that never loads would
        // wait in vain, so such tests build the activity themselves.
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, articleIntent(id, easy)).setup().get();
        WebView web = article.findViewById(R.id.news_wv);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        finishPage(web);
        return article;
    }

    /** Opens the article until the list below it holds others (it shows a random page of the news list). */
    private static NewsActivity openArticleWithOthers(String id) {
        // At most 40 openings, each a new activity, because a random page can come back empty.
        for (int i = 0; i < 40; i++) {
            NewsActivity article = openArticle(id, true);
            RecyclerView others = article.findViewById(R.id.rv);
            waitFor(() -> others.getAdapter() != null);
            if (others.getAdapter().getItemCount() > 0) return article;
        }
        throw new AssertionError("no other articles listed");
    }

    /** Taps an article other than EASY_ID in the list below, which opens in the same screen; returns its id. */
    private static String openOther(NewsActivity article) {
        RecyclerView others = article.findViewById(R.id.rv);
        // Skips row 0 when it is EASY_ID itself, and waits until the chosen row is laid out.
        int i = EASY_ID.equals(items(others).get(0).getId()) ? 1 : 0;
        waitFor(() -> others.getChildCount() > i);
        tap(others.getChildAt(i));
        return items(others).get(i).getId();
    }

    /** The WebView reports the page loaded (Robolectric's WebView loads nothing itself). */
    private static void finishPage(WebView web) {
        // The url passed is null; only the callback matters.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    /** Stores an article for offline reading as the news list does for every item it shows. */
    private static void store(String id, boolean easy) {
        // Fetches through the same helper the list uses, and then waits on the table that matches
        // easy.
        new GetNewsHelper().downloadDetailNews(new BaseNewsItem(id, null, 0), false, easy);
        waitFor(() -> easy ? NewsOfflineDB.checkExistEasyNewsOffline(id) : NewsOfflineDB.checkExistDifficultNewsOffline(id));
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // The items live on the screen's toolbar menu, not the activity's options menu.
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(id);
    }

    private static TextView badge(Activity activity, int menuId) {
        // Counts show in a text view inside the item's action view.
        return menuItem(activity, menuId).getActionView().findViewById(R.id.notifcation_item_menu_textview);
    }

    private static String flag(Context context) {
        // The flag string the translate page puts before each translated line.
        return new PreferenceHelper(context, "eup.mobi.jedictionary").getCurrentFlag();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Idles first so a sheet or dialog shown by the last tap is attached, then returns the
        // first live instance of the type.
        idle(500);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static View rowWithText(RecyclerView rv, String label) {
        // Only laid-out children are searched, so the label must be on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (label.equals(text(rv.getChildAt(i), R.id.text_view))) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    private static Bundle results(String heard) {
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add(heard);
        // Packed under the key a recognizer uses for its results.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        return bundle;
    }

    // ---- the device and the stand-in server ----

    /**
     * ButterKnife ignores a tap until the main looper has run the re-enabling it posted after the previous tap; a
     * test that ended before its looper ran leaves that flag off in this JVM, where a device would have run it.
     */
    private static void buttonsTakeTaps() throws ReflectiveOperationException {
        // The flag is a static field, so it is set with a null receiver.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Takes the device off the network; returns the network it had. */
    private static NetworkInfo offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returned so online() can restore it; a null active network reads as no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return network;
    }

    private static void online(Context context, NetworkInfo network) {
        // Passing back the value offline() returned restores the earlier state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** The English translations of an article as the stand-in now holds them. */
    private static List<NewsListTranslateJSONObject.Data> serverTranslations(String id) {
        // A fixed id other than the device's, so the list carries no vote status of this device.
        return serverTranslations(id, "t-news-reader");
    }

    /** As seen from the device (its votes are the items' status). */
    private static List<NewsListTranslateJSONObject.Data> serverTranslations(String id, String device) {
        // Calls the API directly and blocks for the first response on the test thread.
        return GetNewsTranslateHelper.getApi().getListTranslate(id, "en", device).blockingFirst().getData();
    }

    private static NewsListTranslateJSONObject.Data byUser(List<NewsListTranslateJSONObject.Data> list, String uuid) {
        // Fails the test when no translation carries that uuid.
        for (NewsListTranslateJSONObject.Data data : list) if (uuid.equals(data.getUuid())) return data;
        throw new AssertionError("no translation by " + uuid);
    }

    private static int icon(Activity activity, int buttonId) {
        return drawableId(((ImageButton) activity.findViewById(buttonId)).getDrawable());
    }

    private static int drawableId(Drawable drawable) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void tap(View view) {
        // Each tap is followed by 500 ms of looper time so its results are posted before the next
        // check.
        view.performClick();
        idle(500);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the activity window's decor view; views in sheets and dialogs use the View
        // overload.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Advances the main looper's clock (timers, delayed posts, animations). */
    private static void idle(long millis) {
        // idleFor runs, in order, every task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (network, database, handler threads) finish until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        AppHost.waitFor(condition, 15_000);
    }


}
