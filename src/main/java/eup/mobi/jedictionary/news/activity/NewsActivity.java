/*
 * Shows one news article in a WebView, plays its audio track with a MediaPlayer and lists other
 * articles below it. onCreate reads the article ID and isEasy flag from the intent, then
 * loadDetailNews takes the content from the offline database for premium users with stored JSON,
 * or asks GetNewsHelper for it; both routes end in contentNewsListener, which builds the HTML,
 * prepares the audio and then requests the related list. The player mp, the seek bar and the play
 * button are shared by the on-screen controls, the JavaScript bridge for in-page video, the
 * headset receiver and a once-per-second progress runnable. Settings events re-run the furigana,
 * underline, badge, reload or speed steps, and onDestroy releases the worker threads, the player
 * and the receiver.
 */
package eup.mobi.jedictionary.news.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.fragment.BottomSheetDialogHistory;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.news.adapter.NewsAdapter;
import eup.mobi.jedictionary.news.fragment.ActionsSheetDF;
import eup.mobi.jedictionary.news.fragment.AudioSpeedDF;
import eup.mobi.jedictionary.news.fragment.SettingsBSDF;
import eup.mobi.jedictionary.news.jsinterface.JavaScriptInterface;
import eup.mobi.jedictionary.news.listener.GetListNewsCallback;
import eup.mobi.jedictionary.news.listener.NewsContentCallback;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.NewsContentJSONObject;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventNewsHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.news.DownloadAudioHelper;
import eup.mobi.jedictionary.utils.news.GetNewsHelper;
import eup.mobi.jedictionary.utils.news.HandlerThreadCheckSeen;
import eup.mobi.jedictionary.utils.news.HtmlHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.view.MyChromeClient;
import eup.mobi.jedictionary.view.bottombehavior.BottomViewBehavior;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements OnPreparedListener so the player reports readiness to onPrepared, BannerEvent so a
 * banner's height can push the content up, and the adapter's click and long-click listeners for
 * the related-news list.
 */
public class NewsActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, BannerEvent, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener {
    private NewsAdapter adapter;

    private GetNewsHelper getNewsHelper;

    //utils
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFurigana;
    private HandlerThreadCheckSeen<BaseViewHolder> mHandlerCheckSeen;
    /**
     * Registered in onCreate and unregistered in onDestroy; it pauses or resumes mp when a headset
     * is unplugged or plugged in.
     */
    private HeadSetReceiver myReceiver;
    private AdsInterval adsInterval;
    private PreferenceHelper preferenceHelper;
    private HtmlHelper htmlHelper;
    private DownloadAudioHelper downloadAudioHelper;
    /**
     * Row for the article on screen, re-read from NewsOfflineDB by every loadDetailNews call; its
     * JSON feeds the listen badge and gates the listen and translate actions.
     */
    private BaseNewsItem newsItem;
    /**
     * convertedAudioUrl holds either a remote address or the path of a downloaded file;
     * convertedVideoUrl is an empty string when the article has no video and is passed into the
     * generated HTML.
     */
    private String newsID, convertedAudioUrl, convertedVideoUrl;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the menu has been built.
     */
    private TextView badgeTranslateTv;

    @BindString(R.string.added_favorite_news) String addedFavoriteNews;
    @BindString(R.string.deleted_favorite_news) String deletedFavoriteNews;
    @BindString(R.string.add_favorite_news_failed) String addFavoriteNewsFailed;
    @BindString(R.string.delete_favorite_news_failed) String deleteFavoriteNewsFailed;
    @BindString(R.string.no_connection) String noConnection;

    //mediaplayer
    private MediaPlayer mp;
    /**
     * Set when unplugging a headset pauses playback, so that plugging it back in resumes only that
     * playback.
     */
    private boolean isPlayingUnplugged = false;
    /**
     * isPlayAudio marks audio that the video bridge paused, isPlayVideo marks a video playing in
     * the page, and isEasy comes from the intent and selects which news set every database and
     * network call uses.
     */
    private boolean isFavorite, isEasy, isPlayAudio = false, isPlayVideo = false;
    private MenuItem itemFavorite;
    @BindView(R.id.play_pause_btn) ImageButton playPauseButton;
    @BindView(R.id.current_time_tv) TextView currentTimeTextView;
    @BindView(R.id.total_time_tv) TextView totalTimeTextView;
    @BindView(R.id.seek_bar) AppCompatSeekBar seekBar;
    @BindView(R.id.replay_audio_btn) ImageButton replayAudioButton;
    @BindView(R.id.speed_audio_btn) ImageButton speedAudioButton;
    @BindView(R.id.bottom_ll) LinearLayout bottomLayout;
    @BindView(R.id.download_audio_btn) ImageButton downloadAudioButton;
    /**
     * Kept from the last loadContent call because the audio download request is built from these
     * three texts.
     */
    private String title = "", body = "", textMore = "";

    //view
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.nested_sv) NestedScrollView scrollView;
    @BindView(R.id.content_sv) RelativeLayout contentScrollView;
    @BindView(R.id.rv) RecyclerView recyclerView;
    @BindView(R.id.tool_bar) Toolbar toolBar;
    @BindView(R.id.news_wv) WebView webView;
    @BindView(R.id.adView) LinearLayout containerAdView;
    @BindView(R.id.adViewMedium) LinearLayout containerAdViewMedium;

    //place holder
    @BindView(R.id.place_holder) RelativeLayout placeHolder;
    @BindView(R.id.place_holder_ib) ImageButton placeHolderIb;
    @BindView(R.id.place_holder_iv) ImageView placeHolderIv;
    @BindView(R.id.place_holder_tv) TextView placeHolderTv;
    @BindView(R.id.place_holder_pb) ProgressBar placeHolderPb;

    //listener
    private StringCallback onHighlightClicked = word -> {
        Intent intent = new Intent(NewsActivity.this, DetailSearchActivity.class);
        intent.putExtra("WORD", word);
        startActivity(intent);
    };
    /**
     * Shared by the offline and the server load paths, so both end with the same placeholder, HTML
     * and audio handling.
     */
    private NewsContentCallback contentNewsListener = new NewsContentCallback() {
        @Override
        public void onLoading() {
            showLoadingPlaceHolder();
        }

        @Override
        public void onGetContentNewSuccess(NewsContentJSONObject contentJSONObject) {
            if (contentJSONObject != null) {
                // checkHasVideo must run before loadContent because loadContent passes
                // convertedVideoUrl into the HTML; checkHasAudio first hides the player bar, which
                // onPrepared shows again once the audio is ready.
                if (contentJSONObject.getResult() != null) {
                    //get title
                    String title = contentJSONObject.getResult().getTitle();
                    //get date published
                    String dateUpdated = contentJSONObject.getResult().getPubDate();
                    //get body
                    String body = contentJSONObject.getResult().getContent().getTextbody();
                    //check more
                    String textMore = contentJSONObject.getResult().getContent().getTextmore();
                    //check image
                    String image = convertImageUrl(contentJSONObject.getResult().getContent().getImage());
                    //check video
                    checkHasVideo(contentJSONObject.getResult().getContent().getVideo());
                    //check audio
                    checkHasAudio(contentJSONObject.getResult().getContent().getAudio());
                    //load content
                    loadContent(body, title != null ? title : "", textMore, dateUpdated != null ? dateUpdated : "", image, contentJSONObject.getResult().getNameLink(), contentJSONObject.getResult().getLink());
                    // The fresh JSON is put on newsItem before the related list loads, so the menu
                    // badge and the listen and translate actions can use it.
                    newsItem.setJson(new Gson().toJson(contentJSONObject));
                    //load news for list news
                    loadListNews();
                }
            } else {
                showErrorPlaceholder();
            }
        }

        // Shows the error text in the placeholder and also the message passed in by GetNewsHelper.
        @Override
        public void onGetContentNewFail(String message) {
            showErrorPlaceholder();
            Toast.makeText(NewsActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives the number of translations for the article: a non-zero count shows it on the
     * translate badge, e.g. 3 shows "3", and zero hides the badge.
     */
    private IntegerCallback numberTranslateListener = new IntegerCallback() {
        @Override
        public void execute(int number) {
            if (number != 0) {
                badgeTranslateTv.setVisibility(View.VISIBLE);
                badgeTranslateTv.setText(String.valueOf(number));
            } else {
                if (badgeTranslateTv.getVisibility() == View.VISIBLE) {
                    badgeTranslateTv.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Moves the seek bar to the player position and re-posts itself one second later only while mp
     * is playing, so it stops on pause or completion; every place that starts playback posts it
     * again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar == null || mp == null)
                return;
            seekBar.setProgress(mp.getCurrentPosition());
            if (mp.isPlaying()) {
                // The delay is 1000 ms, so the bar and the time label update once a second.
                seekBar.postDelayed(onEverySecond, 1000L);
                updateTime();
            }
        }
    };

    /**
     * Runs when DownloadAudioHelper reports a finished download, switching the button to its
     * delete icon.
     */
    private VoidCallback downloadSuccessListener = () -> downloadAudioButton.setImageResource(R.drawable.ic_delete_file);

    /**
     * A null list is ignored, and the loading and failure callbacks do nothing, so the related
     * list keeps whatever it showed before.
     */
    private GetListNewsCallback getListNewsCallback = new GetListNewsCallback() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onGetListNewsSuccess(List<BaseNewsItem> newsList) {
            if (newsList != null) {
                setupRecyclerView(newsList);
            }
        }

        @Override
        public void onGetFail(String message) {

        }
    };

    /**
     * Views must be bound before initUI uses them, and htmlHelper, getNewsHelper, preferenceHelper
     * and newsID must all be set before initUI starts the first load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        //head set
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        if(myReceiver == null) {
            myReceiver = new HeadSetReceiver();
        }

        // Listens only for ACTION_HEADSET_PLUG; the matching unregisterReceiver call is in
        // onDestroy.
        registerReceiver(myReceiver, filter);
        htmlHelper = new HtmlHelper(this);
        htmlHelper.initHtmlNews(this);
        getNewsHelper = new GetNewsHelper();
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");
        getNewsItemFromIntent();
        initUI();

        // The second banner passes true and goes in the medium-sized container.
        new AdsmodBanner(this).createBanner(containerAdView, false);
        new AdsmodBanner(this).createBanner(containerAdViewMedium, true);

        // Kept so onDestroy can show an interval ad when the screen closes.
        adsInterval = new AdsInterval(this);

        trackerScreen("news");
    }

    /**
     * Returns when no article ID was given, leaving the toolbar, refresh listener and WebView
     * unset and nothing loaded.
     */
    private void initUI() {
        if (newsID == null || newsID.trim().isEmpty()) {
            return;
        }

        //set toolbar
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //set button play and refresh listener
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) bottomLayout.getLayoutParams());
        // Attaches BottomViewBehavior to the player bar inside the CoordinatorLayout.
        params.setBehavior(new BottomViewBehavior());

        // Pull-to-refresh reloads through the same path as the first load.
        refreshLayout.setOnRefreshListener(this::loadDetailNews);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The WebView is set up before the first load so its onPageFinished handler is in place
        // when the HTML arrives.
        setupWebView();
        loadDetailNews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17 on this lets the page start media without a tap.
            webViewSettings.setMediaPlaybackRequiresUserGesture (false);
        }
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setPluginState(WebSettings.PluginState.ON);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new MyChromeClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The bridge is named "JSInterface", the same name onDetachedFromWindow removes. View
        // changes in these callbacks go through runOnUiThread so they reach the views on the UI
        // thread whichever thread calls the callbacks.
        webView.addJavascriptInterface(new JavaScriptInterface(onHighlightClicked, () -> {
            // video started: pause the audio
            isPlayVideo = true;
            if (mp != null && mp.isPlaying()) {
                // Marks the audio as paused by the video, so the stop callback resumes it only in
                // that case.
                isPlayAudio = true;
                mp.pause();
                runOnUiThread(() -> playPauseButton.setImageResource(R.drawable.ic_play_filled));
            }
        }, () -> {
            // video stopped: resume the audio if it was paused by the video
            isPlayVideo = false;
            if (mp != null && !mp.isPlaying()) {
                // Audio the user had already paused is left paused when the video stops.
                if (isPlayAudio) {
                    isPlayAudio = false;
                    mp.start();
                    runOnUiThread(() -> {
                        updateSpeedAudio();
                        playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                        seekBar.postDelayed(onEverySecond, 1000L);
                    });
                }
            }
        }), "JSInterface");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages under android_asset stay in the WebView; any other link is handed to an
                // outside viewer with ACTION_VIEW, and returning true keeps the WebView from
                // loading it.
                if (url.contains("android_asset")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page scripts exist only after the HTML has loaded, so furigana and underline
                // are applied here; showHidePlaceHolder then swaps the placeholder for the content
                // and stops the refresh spinner.
                setupFurigana();
                setupUnderline();
                showHidePlaceHolder(false);
                //scroll to top
                scrollView.scrollTo(0,0);
            }

        });
    }

    private void setupFurigana() {
        if (preferenceHelper.isShowFurigana()) {
            // Calls the enableFurigana or disableFurigana function of the loaded page, chosen by
            // the saved preference.
            webView.loadUrl("javascript:enableFurigana()");
        } else {
            webView.loadUrl("javascript:disableFurigana()");
        }
    }

    private void setupUnderline() {
        // Level 0 turns the underline off; any other level is passed to the page as the argument,
        // e.g. level 2 runs javascript:enableUnderline(2).
        if (preferenceHelper.getShowUnderLineHighLightLevel() != 0) {
            webView.loadUrl("javascript:enableUnderline(" + preferenceHelper.getShowUnderLineHighLightLevel() + ")");
        } else {
            webView.loadUrl("javascript:disableUnderline()");
        }
    }
    /**
     * Called by initUI, pull-to-refresh, the retry button, the font-size event and showOtherNews.
     * Premium users whose row already holds JSON get it parsed locally with no network call;
     * everyone else goes to the server.
     */
    private void loadDetailNews() {
        newsItem = NewsOfflineDB.loadNewsById(newsID, isEasy);
        if (preferenceHelper.isPremium() && newsItem.getJson() != null) {
            // onLoading comes first so the offline path shows the same loading placeholder the
            // server path does.
            contentNewsListener.onLoading();
            NewsContentJSONObject newsContentJSONObject = new Gson().fromJson(newsItem.getJson(), NewsContentJSONObject.class);
            contentNewsListener.onGetContentNewSuccess(newsContentJSONObject);
        } else {
            loadNewFromServer();
        }
    }

    /**
     * Without a network the no-connection placeholder with its retry button is shown instead of a
     * request.
     */
    private void loadNewFromServer() {
        if (NetworkHelper.isNetWork(NewsActivity.this)) {
            getNewsHelper.setNewsContentCallback(contentNewsListener);
            getNewsHelper.getContentNews(newsID);
        } else {
            showNoConnectionPlaceHolder();
        }
    }

    /**
     * Stores the three texts for a later audio download, builds the page with htmlHelper and loads
     * it with no base URL; articles where isEasy is false get their content wrapped in a p
     * element.
     */
    private void loadContent(String body, String title, String textMore,
                             String datePublished, String urlImg,
                             String nameLink, String link) {
        this.title = title;
        this.body = body;
        this.textMore = textMore;
        String content = htmlHelper.stringContentNews(body, title, textMore, datePublished, urlImg, convertedVideoUrl, nameLink, link);
        String mime_type = "text/html";
        String encoding = "utf-8";
        if (!isEasy) {
            content = "<p>" + content + "</p>";
        }
        webView.loadDataWithBaseURL(null, content, mime_type, encoding, null);
    }

    /**
     * Null or empty values come back unchanged, as do absolute addresses when isEasy is true. A
     * value with "../" has that removed and is prefixed with a fixed base address; otherwise a
     * name like "k1001.jpg" is split at the dots and becomes base/k1001/k1001.jpg.
     */
    private String convertImageUrl(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            if (!isEasy || !imageUrl.contains("http")) {
                if (imageUrl.contains("../")) {
                    imageUrl = "https://www3.nhk.or.jp/news/html/" + imageUrl.replace("../", "");
                } else
                    if (imageUrl.contains(".")) {
                        String[] str = imageUrl.split("\\.");
                        imageUrl = "https://www3.nhk.or.jp/news/easy/" + str[0] + "/" + str[0] + "." + str[1];
                    }
            }
        }
        return imageUrl;
    }

    /**
     * Stores an empty string rather than null when there is no video, so the HTML builder gets a
     * value either way.
     */
    private void checkHasVideo(String url) {
        if (url != null && !url.isEmpty()) {
            convertedVideoUrl = HtmlHelper.convertVideoUrl(url);
        } else {
            convertedVideoUrl = "";
        }
    }

    /**
     * Hides the player bar and clears the URL first, so a failure below leaves no stale player.
     * Offline non-premium users stop here. A network connection or a missing file selects the
     * remote address; offline with a downloaded file plays the local path. Errors from initAudio
     * are printed and the bar stays hidden, since onPrepared never runs.
     */
    private void checkHasAudio(String url) {
        hideAudioLayout();
        if (!NetworkHelper.isNetWork(this) && !preferenceHelper.isPremium()) {
            return;
        }

        File file = getFileAudio();
        if (url != null && !url.isEmpty()) {
            if (NetworkHelper.isNetWork(NewsActivity.this) || !file.exists()) {
                convertedAudioUrl = HtmlHelper.convertAudioUrl(url, isEasy);
            } else {
                convertedAudioUrl = file.getPath();
            }
            //init media player.
            downloadAudioButton.setImageResource(file.exists() ? R.drawable.ic_delete_file : R.drawable.ic_download);
            try {
                initAudio();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases any earlier player so only one exists, then prepares the new one asynchronously,
     * and onPrepared shows the bar when ready. The speed button is shown only on API 23 and up,
     * where setPlaybackParams exists.
     */
    private void initAudio() throws IOException, IllegalStateException, OutOfMemoryError {
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setDataSource(convertedAudioUrl);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.prepareAsync();
        mp.setLooping(preferenceHelper.isReplayAudio());
        // On completion resetAudioMP rewinds the track unless replay is on.
        mp.setOnCompletionListener(mediaPlayer -> resetAudioMP());

        //init button replay
        replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ? R.drawable.replay_checked : R.drawable.replay_unchecked);

        //init button speed
        speedAudioButton.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);

        // Only user drags call seekTo, so the progress that onEverySecond sets does not feed back
        // into the player.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mp != null) {
                        mp.seekTo(progress);
                        updateTime();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * With replay on the player loops and nothing is reset; otherwise the bar, label and player go
     * back to 0:00 and the play icon returns.
     */
    private void resetAudioMP() {
        if (!preferenceHelper.isReplayAudio()) {
            seekBar.setProgress(0);
            currentTimeTextView.setText("0:00");
            mp.seekTo(0);
            playPauseButton.setImageResource(R.drawable.ic_play_filled);
        }
    }

    /**
     * Offline with no downloaded file a toast explains the audio is unavailable. Before audio
     * starts, a video marked as playing is toggled with playOrPauseVideo so both never play at
     * once. Speed is applied after start because updateSpeedAudio acts only while playing.
     */
    private void playPauseAudio() {
        if (!NetworkHelper.isNetWork(this) && !getFileAudio().exists()) {
            if (!isFinishing()) {
                Toast.makeText(this, getResources().getString(R.string.audio_not_downloaded), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (mp == null)
            return;

        if (!mp.isPlaying()) {
            if (isPlayVideo) {
                webView.loadUrl("javascript:playOrPauseVideo()");
                isPlayVideo = false;
            }
            mp.start();
            updateSpeedAudio();
            playPauseButton.setImageResource(R.drawable.ic_pause_filled);
            seekBar.postDelayed(onEverySecond, 1000L);
        } else {
            mp.pause();
            playPauseButton.setImageResource(R.drawable.ic_play_filled);
        }
    }

    /**
     * The file is audios/<article id>.mp3 under the app's files directory; the download, delete
     * and offline-play checks all use this path.
     */
    private File getFileAudio() {
        String root = getApplicationContext().getFilesDir().getAbsolutePath();
        return new File(root + "/audios/" + newsItem.getId() + ".mp3");
    }

    /**
     * Returns when finishing or without a player, and changes nothing while paused, so callers
     * apply it right after starting playback.
     */
    private void updateSpeedAudio() {
        if (isFinishing() || mp == null)
            return;

        if (mp.isPlaying() && preferenceHelper != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // speed level 5 plays at 1x, each level below slows by 0.1x
                    float speed = 1.0f - (5 - preferenceHelper.getAudioSpeed()) * 0.1f;
                    // For example, level 3 gives 1.0 - 2 × 0.1 = 0.8 and level 7 gives 1.2.
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also stops a playing player, so a new article does not keep playing the old track.
     */
    private void hideAudioLayout() {
        bottomLayout.setVisibility(View.GONE);
        convertedAudioUrl = "";
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
    }

    /**
     * The first call starts the furigana and seen-check workers and builds the adapter. Later
     * calls clear work still queued for the old rows before swapping in the new list.
     */
    private void setupRecyclerView(List<BaseNewsItem> dataList) {
        if (adapter == null) {
            setupHandlerFurigana();
            setupHandlerCheckSeen();
            adapter = new NewsAdapter(dataList, NewsActivity.this, this, mHandlerFurigana, mHandlerCheckSeen);

            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is off so the list scrolls together with the article inside the
            // NestedScrollView.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        } else {
            if (mHandlerFurigana != null)
                mHandlerFurigana.clearQueue();
            if (mHandlerCheckSeen != null)
                mHandlerCheckSeen.clearQueue();
            adapter.setNewData(dataList);
        }
    }

    /**
     * Reads the favorite state from the database; the icon is updated only once the menu exists.
     */
    private void checkIfFavorite() {
        isFavorite = NewsOfflineDB.checkIfFavorite(newsID, isEasy);
        if (itemFavorite != null)
            itemFavorite.setIcon(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
    }

    /**
     * A missing extras bundle leaves newsID null and a missing ID gives "", and initUI then stops;
     * IS_EASY defaults to true.
     */
    private void getNewsItemFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        newsID = bundle.getString("ID", "");
        isEasy = bundle.getBoolean("IS_EASY", true);
    }

    /**
     * Custom action views do not fire menu selection, so every part of each badge view forwards
     * its clicks to onOptionsItemSelected. The listen badge counts sentences by splitting title +
     * "。" + body + more on "。": title "A", body "B。C。" gives "A。B。C。", split into A, B and C
     * (trailing empty strings are dropped), so the badge shows 3.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_news_menu, menu);
        itemFavorite = menu.findItem(R.id.item_favorite);
        checkIfFavorite();

        MenuItem itemTranslate = menu.findItem(R.id.item_translate);
        itemTranslate.setActionView(R.layout.badge_menu_item);
        View menuTranslateView = itemTranslate.getActionView();
        badgeTranslateTv = menuTranslateView.findViewById(R.id.notifcation_item_menu_textview);
        // Stays hidden until numberTranslateListener reports a non-zero count.
        badgeTranslateTv.setVisibility(View.GONE);
        setupBadgeTranslate();
        menuTranslateView.setOnClickListener(view -> onOptionsItemSelected(itemTranslate));
        badgeTranslateTv.setOnClickListener(view -> onOptionsItemSelected(itemTranslate));
        menuTranslateView.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(itemTranslate));

        MenuItem iconHearing = menu.findItem(R.id.item_listen);
        iconHearing.setActionView(R.layout.badge_menu_item);
        View view = iconHearing.getActionView();
        ImageView icon = view.findViewById(R.id.ic_badge);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_headphones));
        TextView badge = view.findViewById(R.id.notifcation_item_menu_textview);
        if (newsItem != null) {
            // Missing JSON makes Gson return null and the next call throws a NullPointerException;
            // that and malformed JSON are caught here and hide the badge.
            try {
                badge.setVisibility(View.VISIBLE);
                NewsContentJSONObject newsContentJSONObject = new Gson().fromJson(newsItem.getJson(), NewsContentJSONObject.class);
                String fullText = newsItem.getTitle() +
                        "\u3002" +
                        newsContentJSONObject.getResult().getContent().getTextbody();

                String more = newsContentJSONObject.getResult().getContent().getTextmore();
                if (more != null && !more.isEmpty())
                    fullText += more;

                List<String> extraSentences =  Arrays.asList(fullText.split("\u3002"));
                String number = String.valueOf(extraSentences.size());
                //set number sentences listener for this news
                badge.setText(number);
            } catch (JsonSyntaxException | NullPointerException e) {
                badge.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            badge.setVisibility(View.GONE);
        }

        view.setOnClickListener(view1 -> onOptionsItemSelected(iconHearing));
        badge.setOnClickListener(view1 -> onOptionsItemSelected(iconHearing));
        view.findViewById(R.id.ic_badge).setOnClickListener(view1 -> onOptionsItemSelected(iconHearing));

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.item_history:
                showBottomSheetHistory();
                return true;
            case R.id.item_favorite:
                toggleFavorite();
                return true;
            case R.id.item_settings:
                showBottomSheetSetting();
                return true;
            case R.id.item_translate:
                intentTranslateActivity();
                return true;
            case R.id.item_listen:
                intentListenActivity(newsItem);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the listen screen only when the row has non-empty JSON; otherwise the tap does
     * nothing.
     */
    private void intentListenActivity(BaseNewsItem newsItem) {
        Intent intent = new Intent(this, ListenAndRepeatActivity.class);
        intent.putExtra("NewsIdItem", newsItem.getId());
        intent.putExtra("isEasy", isEasy);
        if (newsItem.getJson() != null && !newsItem.getJson().isEmpty()) {
            startActivity(intent);
        }
    }

    /**
     * IsTranslate is true when the badge is visible, meaning at least one translation was
     * reported; the screen opens only when the row has JSON.
     */
    private void intentTranslateActivity() {
        Intent intent = new Intent(this, TranslateActivity.class);
        intent.putExtra("ID", newsItem.getId());
        intent.putExtra("IS_EASY", isEasy);
        intent.putExtra("IsTranslate", badgeTranslateTv.getVisibility() == View.VISIBLE);
        if (newsItem.getJson() != null && !newsItem.getJson().isEmpty()) {
            startActivity(intent);
        }
    }

    private void showBottomSheetHistory() {
        if (getSupportFragmentManager() == null)
            return;

        // A word picked from the history opens DetailSearchActivity the same way a highlighted
        // word in the page does.
        new BottomSheetDialogHistory(this, word -> {
            Intent intent = new Intent(NewsActivity.this, DetailSearchActivity.class);
            intent.putExtra("WORD", word);
            startActivity(intent);
        });
    }

    private void showBottomSheetSetting() {
        SettingsBSDF settingsBSDF = new SettingsBSDF();
        settingsBSDF.show(getSupportFragmentManager(), settingsBSDF.getTag());
    }

    /**
     * Asks for the translation count in the current language; the answer arrives in
     * numberTranslateListener. It is run again when the language setting changes.
     */
    private void setupBadgeTranslate() {
        if (newsID == null || newsID.trim().isEmpty())
            return;

        if (getNewsHelper != null) {
            getNewsHelper.setNumberTranslateCallback(numberTranslateListener);
            getNewsHelper.getNumberTranslate(newsID, preferenceHelper.getCurrentLanguageCode());
        }
    }

    /**
     * param records the direction, 1 for add and 0 for remove, and picks one of four toasts; e.g.
     * adding that succeeds shows addedFavoriteNews. State, icon and row change only on success,
     * and the event lets other screens of the same news set refresh.
     */
    private void toggleFavorite() {
        if (itemFavorite == null) return;

        boolean result;
        int param;
        if(isFavorite) {
            result = NewsOfflineDB.setFavorite(newsID, newsItem, this, isEasy, false);
            param = 0;
        } else  {
            result = NewsOfflineDB.setFavorite(newsID, newsItem, this, isEasy, true);
            param = 1;
        }

        if (result) {
            isFavorite = !isFavorite;
            itemFavorite.setIcon(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite);
            newsItem.setFavorite(isFavorite);

            //notify that the favorite state changed
            EventBus.getDefault().post(new EventNewsHelper(EventNewsHelper.StateChange.FAVORITE, isEasy));
        }

        Toast.makeText(this, result ?
                        param != 0 ? addedFavoriteNews : deletedFavoriteNews
                        : param != 0 ? addFavoriteNewsFailed : deleteFavoriteNewsFailed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Handler is created on the UI thread and passed in with this activity and 0; the listener
     * writes the converted text into the row's title_fv view and skips null holders or data.
     */
    private void setupHandlerFurigana() {
        Handler handler = new Handler();
        mHandlerFurigana = new HandlerThreadFurigana<>(handler, this, 0);
        mHandlerFurigana.setHandlerFuriganaListener((viewHolder, data) -> {
            if (viewHolder == null || data == null) return;
            FuriganaView furiganaView = viewHolder.getView(R.id.title_fv);
            furiganaView.text_set(data, -1, -1);
        });

        mHandlerFurigana.start();
        mHandlerFurigana.getLooper();
    }

    /**
     * A seen article shows the seen_tv label; INVISIBLE rather than GONE keeps the row layout the
     * same either way.
     */
    private void setupHandlerCheckSeen() {
        Handler handler = new Handler();
        mHandlerCheckSeen = new HandlerThreadCheckSeen<>(handler, isEasy);
        mHandlerCheckSeen.setHandlerCheckSeenListener((viewHolder, data) -> {
            if (viewHolder == null)
                return;
            viewHolder.getView(R.id.seen_tv).setVisibility(data ? View.VISIBLE : View.INVISIBLE);
        });

        mHandlerCheckSeen.start();
        mHandlerCheckSeen.getLooper();
    }

    /**
     * Also stops any refresh spinner, so each placeholder state and the page-loaded handler end
     * the pull-to-refresh animation.
     */
    private void showHidePlaceHolder(boolean isShow) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        scrollView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the progress bar shows, and the refresh spinner runs until the page finishes or an
     * error placeholder replaces it.
     */
    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        showHidePlaceHolder(true);
        refreshLayout.setRefreshing(true);
    }

    /**
     * The retry button is shown only here; it maps to place_holder_ib, which calls loadDetailNews.
     * The text up to and including the first "!" gets the theme's text color: "No connection!
     * Retry" has "!" at 13, so characters 0 to 13 are colored; a missing "!" or one at index 0
     * leaves it uncolored.
     */
    private void showNoConnectionPlaceHolder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);

        Spannable spannable = new SpannableString(noConnection);
        int index = noConnection.indexOf("!");
        if (index > 0) {
            spannable.setSpan(new ForegroundColorSpan(preferenceHelper.isNightMode() ? Color.WHITE : Color.BLACK),
                    0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(spannable);
    }

    /**
     * No retry button is shown here, though pull-to-refresh still reloads.
     */
    private void showErrorPlaceholder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.GONE);
        placeHolderTv.setText(getString(R.string.loading_news_detail_error));
    }

    /**
     * Duration 125000 ms gives 5 seconds and 2 minutes, shown as "2:05"; hours are dropped from
     * this label. The bar's maximum is in milliseconds to match getCurrentPosition, and the player
     * bar appears only here, once audio is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Get duration and set it to the textview
        int seconds = (mediaPlayer.getDuration() / 1000) % 60;
        int minutes = (mediaPlayer.getDuration() / (1000 * 60)) % 60;
        totalTimeTextView.setText(String.format(Locale.getDefault(),"%d:%02d", minutes, seconds));
        seekBar.setMax(mediaPlayer.getDuration());
        playPauseButton.setImageResource(R.drawable.ic_play_filled);
        currentTimeTextView.setText("0:00");
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.play_pause_btn, R.id.place_holder_ib, R.id.replay_audio_btn,
            R.id.download_audio_btn, R.id.speed_audio_btn, R.id.skip_back_btn, R.id.skip_next_btn})
    void onPlayVideo(View view) {
        // Every listed button plays the scale animation first and acts in its end callback;
        // place_holder_ib is the placeholder's retry button.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.play_pause_btn:
                    playPauseAudio();
                    break;
                case R.id.replay_audio_btn:
                    // The flipped preference is applied to the current player's looping, and is
                    // read again by each later initAudio call.
                    preferenceHelper.setReplayAudio(!preferenceHelper.isReplayAudio());
                    replayAudioButton.setImageResource(preferenceHelper.isReplayAudio() ? R.drawable.replay_checked : R.drawable.replay_unchecked);
                    if (mp != null) {
                        mp.setLooping(preferenceHelper.isReplayAudio());
                    }
                    break;
                case R.id.speed_audio_btn:
                    showDialogChangeSpeedAudio();
                    break;
                case R.id.place_holder_ib:
                    loadDetailNews();
                    break;
                case R.id.download_audio_btn:
                    checkDownloadDeleteAudio();
                    break;
                case R.id.skip_back_btn:
                    skipBackAudio();
                    break;
                case R.id.skip_next_btn:
                    skipNextAudio();
                    break;
            }
        }, 0.88F);
    }

    /**
     * Without a file this starts the download flow; with one, a yes/no alert confirms, the file is
     * deleted and the download icon is restored, or a failure toast is shown.
     */
    private void checkDownloadDeleteAudio() {
        File file = getFileAudio();
        if (!file.exists()) {
            showDialogDownloadAudio();
        } else {
            AlertHelper.showYesNoAlert(this,
                    R.drawable.alert,
                    getResources().getString(R.string.delete_audio_title),
                    getResources().getString(R.string.delete_audio_desc),
                    () -> {
                        boolean result = file.delete();
                        if (result) {
                            downloadAudioButton.setImageResource(R.drawable.ic_download);
                            Toast.makeText(this, getResources().getString(R.string.delete_audio_successfully), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.delete_audio_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * FONT_SIZE reloads the whole article so the HTML is rebuilt; the other settings are applied
     * to the page or player already shown.
     */
    @Override
    public void onEventMainThread(EventSettingsHelper eventSettingsHelper) {
        super.onEventMainThread(eventSettingsHelper);
        switch (eventSettingsHelper.getStateChange()) {
            case FURIGANA:
                setupFurigana();
                break;
            case UNDERLINE_HIGHLIGHT:
                setupUnderline();
                break;
            case CHANGED_LANGUAGE:
                setupBadgeTranslate();
                break;
            case FONT_SIZE:
                loadDetailNews();
                break;
            case SPEED_AUDIO:
                updateSpeedAudio();
                break;
        }
    }

    /**
     * The success listener is set before the premium check. Non-premium users see only the premium
     * alert; premium users online get a download request built from the stored title, body and
     * more text for this article ID.
     */
    private void showDialogDownloadAudio() {
        if (downloadAudioHelper == null) {
            downloadAudioHelper = new DownloadAudioHelper();
        }
        downloadAudioHelper.setDownloadSuccessListener(downloadSuccessListener);
        if (!preferenceHelper.isPremium()) {
            downloadAudioHelper.showPremiumOnlyAlert(this);
            return;
        }
        if (NetworkHelper.isNetWork(this)) {
            downloadAudioHelper.getNameAudioAndDownload(
                    StringHelper.getFakeAudioText(title, body, textMore),
                    this,
                    newsID);
        } else {
            Toast.makeText(this, getString(R.string.download_audio_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialogChangeSpeedAudio() {
        AudioSpeedDF audioSpeedDF = new AudioSpeedDF();
        audioSpeedDF.show(getSupportFragmentManager(), audioSpeedDF.getTag());
    }

    /**
     * Jumps back 15 s, clamped at 0: position 40000 goes to 25000 and 9000 goes to 0.
     */
    private void skipBackAudio() {
        if (mp == null) {
            return;
        }
        int willSpool = 0;
        if (mp.getCurrentPosition() >= 15000) {
            willSpool = mp.getCurrentPosition() - 15000;
        }
        mp.seekTo(willSpool);
        seekBar.setProgress(willSpool);
        updateTime();
    }

    /**
     * Jumps forward 15 s, clamped at the end: with duration 60000, position 30000 goes to 45000
     * and 50000 goes to 60000.
     */
    private void skipNextAudio() {
        if (mp == null) {
            return;
        }
        int willSpool = mp.getDuration();
        if (mp.getCurrentPosition() <= mp.getDuration() - 15000) {
            willSpool = mp.getCurrentPosition() + 15000;
        }
        mp.seekTo(willSpool);
        seekBar.setProgress(willSpool);
        updateTime();
    }

    /**
     * Does nothing when the bar's progress is outside 0 to max. Hours appear only when the track
     * lasts an hour or more: position 3725000 ms in a two-hour track shows "1:02:05", in a shorter
     * one "2:05".
     */
    private void updateTime() {
        if (mp == null)
            return;
        if (seekBar == null || seekBar.getProgress() > seekBar.getMax() || seekBar.getProgress() < 0) return;
        int currentTime = mp.getCurrentPosition();
        int hourDuration = (mp.getDuration() / 3600000) % 24;

        int s = (currentTime / 1000) % 60;
        int m = (currentTime / (1000 * 60)) % 60;
        int h = (currentTime / (3600000)) % 24;

        if (hourDuration == 0) {
            currentTimeTextView.setText(String.format(Locale.getDefault(),"%d:%02d", m, s));
        } else {
            currentTimeTextView.setText(String.format(Locale.getDefault(),"%d:%02d:%02d", h, m, s));
        }
    }

    private void loadListNews() {
        // step is a random value from 1 to 3, passed to both list requests.
        int step = new Random().nextInt(3) + 1;
        if (getNewsHelper == null) {
            getNewsHelper = new GetNewsHelper();
        }
        getNewsHelper.setListNewsCallback(getListNewsCallback);
        // Offline, only premium users get the list from offline storage; non-premium users get no
        // list.
        if (!NetworkHelper.isNetWork(this)) {
            if (preferenceHelper.isPremium()) {
                getNewsHelper.getListNewsOffline(step, isEasy);
            }
        } else {
            getNewsHelper.getListNews(step, isEasy);
        }
    }

    /**
     * Returns true only when an item exists at that position, so only those long presses are
     * consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        BaseNewsItem item = this.adapter.getItem(position);
        if (item != null) {
            showActionsSheetDF(item);
        }
        return item != null;
    }

    /**
     * After the animation the row is marked seen on screen and in the database before the tapped
     * article replaces the current one.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnimationHelper.ScaleAnimation(
                view,
                () -> {
                    BaseNewsItem item = this.adapter.getItem(position);
                    view.findViewById(R.id.seen_tv).setVisibility(View.VISIBLE);
                    if (item != null) {
                        NewsOfflineDB.setSeen(item.getId(), isEasy);
                        showOtherNews(item);
                    }
                },
                0.94F
        );
    }

    private void showOtherNews(BaseNewsItem item) {
        // Reuses this screen for the tapped article rather than starting a new activity. The audio
        // and content are re-initialised through loadDetailNews, and the menu is rebuilt so its
        // favorite icon and counts are those of the new article.
        this.newsItem = item;
        newsID = item.getId();
        loadDetailNews();
        invalidateOptionsMenu();
    }

    /**
     * The item goes to the sheet as JSON with isEasy; the first argument is true.
     */
    private void showActionsSheetDF(BaseNewsItem item) {
        if (getSupportFragmentManager() == null) return;
        ActionsSheetDF fragment = ActionsSheetDF.newInstance(
                true,
                new Gson().toJson(item),
                isEasy);
        fragment.show(getSupportFragmentManager(), "actions_sheet");
    }

    /**
     * The receiver is unregistered before the worker queues are cleared and the threads quit. mp
     * is released and set to null, so the progress runnable and a late headset broadcast return
     * early. The interval ad is triggered before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        myReceiver = null;

        if (mHandlerFurigana != null) {
            mHandlerFurigana.clearQueue();
            mHandlerFurigana.quit();
        }

        if (mHandlerCheckSeen != null) {
            mHandlerCheckSeen.clearQueue();
            mHandlerCheckSeen.quit();
        }

        if (getNewsHelper != null) {
            getNewsHelper.clear();
        }

        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }

        mp = null;
        if (downloadAudioHelper != null) {
            downloadAudioHelper.clear();
        }

        if (adsInterval != null)
            adsInterval.showIntervalAds();


        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Passes lifecycle to the WebView so page timers and media pause with the activity and
        // resume with it.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * Gives the content and the player bar a bottom margin equal to the banner height; 0 removes
     * it when ads are removed.
     */
    @Override
    public void updateContentViewWithBanner(int heightBanner) {
        FrameLayout.LayoutParams paramsContent = (FrameLayout.LayoutParams) contentScrollView.getLayoutParams();
        paramsContent.setMargins(0, 0, 0, heightBanner);
        contentScrollView.setLayoutParams(paramsContent);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.setMargins(0, 0, 0, heightBanner);
        bottomLayout.setLayoutParams(params);
    }

    @Override
    public void onEventMainThread(AdsmobHelper adsmobHelper) {
        super.onEventMainThread(adsmobHelper);
        // Only REMOVE_ADS is handled: both banner containers are hidden and the margins reset to
        // 0.
        if (adsmobHelper.getState() == AdsmobHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            containerAdViewMedium.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The bridge is removed and the WebView taken out of its parent before destroy, so no page
        // callback reaches this activity afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("JSInterface");
            contentScrollView.removeView(webView);
            webView.removeAllViews();
            webView.onPause();
            webView.destroy();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Acts only on ACTION_HEADSET_PLUG, and returns when offline with no downloaded file or when
     * there is no player.
     */
    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (!NetworkHelper.isNetWork(getApplicationContext()) && !getFileAudio().exists()) {
                    return;
                }
                if (mp == null)
                    return;

                // The state extra is 0 for unplugged and 1 for plugged; a missing extra gives -1,
                // which neither case handles.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    // Only playing audio is paused, and the flag remembers it so the plug case
                    // knows to resume.
                    case 0:
                        // Headset is unplugged
                        if (mp.isPlaying()) {
                            mp.pause();
                            isPlayingUnplugged = true;
                            playPauseButton.setImageResource(R.drawable.ic_play_filled);
                        }
                        break;
                    // Resumes audio that unplugging paused, re-applies the speed, and restarts the
                    // progress runnable, which stops while paused.
                    case 1:
                        // Headset is plugged
                        if (mp.isPlaying() || isPlayingUnplugged) {
                            mp.start();
                            isPlayingUnplugged = false;
                            updateSpeedAudio();
                            playPauseButton.setImageResource(R.drawable.ic_pause_filled);
                            seekBar.postDelayed(onEverySecond, 1000L);
                        }
                        break;
                }
            }
        }
    }
}
