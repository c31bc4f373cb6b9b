/*
 * Plays a YouTube video next to its timed lyrics and lets the user look up words from the sentence
 * on screen. The intent supplies a lyrics id, a video URL and an optional keyword. When the player
 * reports ready, the code parses the video id, fetches the lyrics list and picks the starting
 * sentence; only then does it load the video at that sentence's start. Player time callbacks drive
 * updateLyrics or checkRepeat, which move currentPosition and redraw the word list, romaji and
 * furigana HTML. Word taps from the list or the WebView run a dictionary query off the main thread
 * and fall back to online translation, showing the result in a bottom sheet. pauseVideo and
 * resumeVideo share the isPlay and isResumeVideo flags so that speech and lifecycle pauses restore
 * playback.
 */
package eup.mobi.jedictionary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.VocabAdapter;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.AddWordToGroupBSDF;
import eup.mobi.jedictionary.fragment.TranslateTextFragment;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.model.word.LyricsJsonObject;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.video.VideoHelper;
import eup.mobi.jedictionary.utils.word.GetTranslateHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Receives YouTube player events, speech completion through VoidCallback (execute), and changes to
 * both display checkboxes.
 */
public class VideoActivity extends BaseActivity implements YouTubePlayerListener, VoidCallback, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.layout_word)
    RelativeLayout layoutWord;
    @BindView(R.id.layout_setting)
    LinearLayout layoutSetting;
    @BindView(R.id.word_tv)
    TextView wordTv;
    @BindView(R.id.mean_tv)
    TextView meanTv;
    @BindView(R.id.phonetic_tv)
    TextView phoneticTv;
    @BindView(R.id.youtube_player)
    YouTubePlayerView youTubePlayerView;
    @BindView(R.id.rv_vocab)
    RecyclerView wordRv;
    @BindView(R.id.mess_tv)
    TextView messTv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_setting)
    ImageButton btnSetting;
    @BindView(R.id.btn_play)
    ImageButton btnPlay;
    @BindView(R.id.ib_replay)
    ImageButton btnRepeat;
    @BindView(R.id.tv_page)
    TextView pageTv;
    @BindView(R.id.tv_romaji)
    TextView romajiTv;
    @BindView(R.id.cbFurigana)
    AppCompatCheckBox cbFurigana;
    @BindView(R.id.cbRomaji)
    AppCompatCheckBox cbRomaji;

    /**
     * Built the first time a sentence has a word list; later sentences replace its data instead of
     * creating a new adapter.
     */
    private VocabAdapter adapter;
    private BottomSheetBehavior<LinearLayout> sheetBehavior;
    private PreferenceHelper preferenceHelper;
    /**
     * Last looked-up entry, taken from the local dictionary or built from an online translation;
     * the speak, add-word and image-search buttons read it.
     */
    private Word word;
    private YouTubePlayer youTubePlayer;
    /**
     * onReady replaces this with the id parsed from url, and compares the result with the string
     * "undefined" to choose between loading lyrics and showing the error message.
     */
    private String videoId = "undefined";
    private int id;
    private String url = "";
    private String keyWord = "";
    /**
     * Trimmed text of the last lookup; the detail link opens it and autoTranslate translates it.
     */
    private String query = "";
    /**
     * Index into lyrics of the sentence on screen; loadLyrics, next, previous and updateLyrics
     * move it, and several readers reset it to 0 when it falls outside the list.
     */
    private int currentPosition = 0;
    private List<LyricsJsonObject.Datum> lyrics;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SpeakTextHelper speakTextHelper;
    /**
     * Tracks whether the player is playing; the play button, onStateChange, pauseVideo and
     * resumeVideo all write it.
     */
    private boolean isPlay = true;
    private GetTranslateHelper getTranslateHelper;
    /**
     * Set only when pauseVideo stops a playing video, so resumeVideo restarts just that pause and
     * leaves a user's own pause alone.
     */
    private boolean isResumeVideo = false;
    /**
     * Pauses playback before speaking a word from the list; when speech succeeds, execute resumes
     * it.
     */
    private StringCallback speakCallback = new StringCallback() {
        @Override
        public void execute(String s) {
            if (s != null && !s.trim().isEmpty()) {
                pauseVideo();
                speakTextHelper.SpeakText(s, VideoActivity.this);
            }
        }
    };
    /**
     * Handles taps in the word list: collapses the sheet, shows the spinner and searches the
     * trimmed text; searchWord expands the sheet again once a result arrives.
     */
    private StringCallback itemVocabClick = new StringCallback() {
        @Override
        public void execute(String s) {
            if (s == null || s.trim().isEmpty())
                return;
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            query = s.trim();
            progressBar.setVisibility(View.VISIBLE);
            searchWord(query);
        }
    };

    /**
     * Appended only after the furigana HTML. It gives each dicWin element a click handler that
     * strips rt elements and all other tags from its HTML and passes the trimmed text to the
     * JSInterface object. A copy handler briefly fills the ruby-copy element with a rule hiding
     * rt, so copied text leaves out the readings.
     */
    private String css = "<script type=\"text/javascript\">\n    var dictWins = document.getElementsByClassName(\"dicWin\");\n                for (var i = 0; i < dictWins.length; i++) {\n                    dictWins[i].addEventListener(\"click\", function (e) {\n                     var contentHtml = e.currentTarget.innerHTML;\n                     var content = '';\n\n                     content = contentHtml.replace(/<rt.*?<\\/rt>/g, \"\");\n                     content = content.replace(/<.*?>/g, \"\");\n\n                     content = content.trim();\n                     if (content != '') {\n                             if (window.JSInterface) {\n                                window.JSInterface.onClickText(content);\n                             }\n                     }\n                     });\n                }\n\n document.addEventListener('copy', function(e) {\n                e.preventDefault();\n\n                document.getElementById(\"ruby-copy\").innerHTML = \"rt { display: none; }\";\n\n                window.event.clipboardData.setData('text', window.getSelection().toString());\n\n                document.getElementById(\"ruby-copy\").innerHTML = \"\";\n            });\n</script>";
    private AdsInterval adsInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the flags make the activity full
        // screen and keep the screen on during playback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");
        speakTextHelper = new SpeakTextHelper(this);
        speakTextHelper.setSuccessListener(this);
        // ID selects the lyrics set, URL holds the video link, and WORD is an optional keyword
        // that picks the starting sentence; a missing string extra leaves url or keyWord null.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("ID", -1);
            url = intent.getStringExtra("URL");
            keyWord = intent.getStringExtra("WORD");
        }
        // Runs before the player is set up, so the WebView and the bottom sheet are configured
        // before any player callback can reach them.
        initUi();
        initializeYoutubePlayer();
        adsInterval = new AdsInterval(this);
        trackerScreen("video");
    }

    private void initUi() {
        // The repeat icon mirrors the stored repeat-sentence preference; the ib_replay click flips
        // both together.
        if (preferenceHelper.isRepeatSentenceVideo()) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_one);
        } else {
            btnRepeat.setImageResource(R.drawable.ic_repeat);
        }
        cbFurigana.setChecked(preferenceHelper.isShowFurigana());
        cbRomaji.setChecked(preferenceHelper.isShowRomaji());
        if (cbRomaji.isChecked()) {
            romajiTv.setVisibility(View.VISIBLE);
        } else {
            romajiTv.setVisibility(View.GONE);
        }
        cbFurigana.setOnCheckedChangeListener(this);
        cbRomaji.setOnCheckedChangeListener(this);
        // JavaScript is needed for the click and copy handlers carried in css.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Android calls JavaScript interface methods on a WebView background thread, so the lookup
        // is posted with runOnUiThread before it touches views; the steps match itemVocabClick.
        webView.addJavascriptInterface(new TranslateTextFragment.JavaScriptInterface(s -> runOnUiThread(() -> {
            if (s == null || s.trim().isEmpty())
                return;
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            query = s.trim();
            progressBar.setVisibility(View.VISIBLE);
            searchWord(query);
        })), "JSInterface");
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Only swaps the settings button icon, a gear when collapsed and a close mark when
        // expanded; intermediate states leave the icon as it is.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheetView, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    btnSetting.setImageResource(R.drawable.ic_setting);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    btnSetting.setImageResource(R.drawable.ic_close_x);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheetView, float v) {

            }
        });
        // Turns the whole detail string into one link that opens DetailSearchActivity with the
        // current query and does nothing when query is empty. updateDrawState removes the span's
        // own underline, leaving the separate UnderlineSpan to draw it.
        TextView viewById = findViewById(R.id.look_up_tv);
        SpannableString ss = new SpannableString(getString(R.string.detail));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                if (query == null || query.isEmpty())
                    return;
                Intent intent = new Intent(VideoActivity.this, DetailSearchActivity.class);
                intent.putExtra("WORD", query);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        viewById.setText(ss);
        viewById.setMovementMethod(LinkMovementMethod.getInstance());
        viewById.setHighlightColor(Color.parseColor("#014496"));
    }

    @OnClick({R.id.btn_pre, R.id.btn_play, R.id.btn_next, R.id.btn_txt_to_speech, R.id.ib_replay,
            R.id.btn_add_word, R.id.btn_search_image, R.id.btn_setting})
    void onClick(View view) {
        // Every click first plays a scale animation to 0.94 and runs its action in the animation's
        // callback.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.btn_setting:
                    // Opening from the settings button swaps the sheet content from the word panel
                    // to the settings panel; pressing again collapses it.
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        layoutWord.setVisibility(View.GONE);
                        layoutSetting.setVisibility(View.VISIBLE);
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    break;
                case R.id.ib_replay:
                    if (preferenceHelper.isRepeatSentenceVideo()) {
                        preferenceHelper.setRepeatSentenceVideo(false);
                        btnRepeat.setImageResource(R.drawable.ic_repeat);
                    } else {
                        preferenceHelper.setRepeatSentenceVideo(true);
                        btnRepeat.setImageResource(R.drawable.ic_repeat_one);
                    }
                    break;
                case R.id.btn_play:
                    if (youTubePlayer != null) {
                        // Flips isPlay after commanding the player; onStateChange later sets the
                        // same flag from the state the player reports.
                        if (isPlay) {
                            btnPlay.setImageResource(R.drawable.ayp_ic_play_36dp);
                            youTubePlayer.pause();
                        } else {
                            btnPlay.setImageResource(R.drawable.ayp_ic_pause_36dp);
                            youTubePlayer.play();
                        }
                        isPlay = !isPlay;
                    }
                    break;
                case R.id.btn_txt_to_speech:
                    if (word != null && word.getWord() != null && !word.getWord().trim().isEmpty()) {
                        pauseVideo();
                        speakTextHelper.SpeakText(word.getWord().trim(), VideoActivity.this);
                    }
                    break;
                case R.id.btn_pre:
                    // The listener is detached during the jump so that onCurrentSecond cannot run
                    // updateLyrics with the old playback time against the newly chosen sentence.
                    // It is re-attached 250 ms later if the activity is not finishing. seekTo
                    // takes seconds, so a start of 12500 ms becomes 12.5; previous() stays at
                    // index 0 on the first sentence.
                    view.setEnabled(false);
                    youTubePlayerView.removeYouTubePlayerListener(VideoActivity.this);
                    int previous = previous();
                    if (previous >= 0)
                        youTubePlayer.seekTo(previous / 1000.0f);
                    new Handler().postDelayed(() -> {
                        if (!isFinishing()) {
                            view.setEnabled(true);
                            youTubePlayerView.addYouTubePlayerListener(VideoActivity.this);
                        }
                    }, 250);
                    break;
                case R.id.btn_next:
                    // Same detach-and-reattach scheme as btn_pre; next() wraps from the last
                    // sentence to index 0.
                    view.setEnabled(false);
                    youTubePlayerView.removeYouTubePlayerListener(VideoActivity.this);
                    int next = next();
                    if (next >= 0)
                        youTubePlayer.seekTo(next / 1000.0f);
                    new Handler().postDelayed(() -> {
                        if (!isFinishing()) {
                            view.setEnabled(true);
                            youTubePlayerView.addYouTubePlayerListener(VideoActivity.this);
                        }
                    }, 250);
                    break;
                case R.id.btn_add_word:
                    if (word == null || word.getWord() == null || word.getWord().trim().isEmpty())
                        return;
                    String mean = word.getMeans();
                    // Keeps only the text after the first "=>", so "x => y" yields " y", which is
                    // trimmed to "y" below.
                    if (mean != null && mean.contains("=>")) {
                        mean = mean.substring(mean.indexOf("=>") + 2);
                    }
                    AddWordToGroupBSDF addWordToGroupFragment = AddWordToGroupBSDF.newInstance(
                            "word",
                            word.getWord(),
                            word.getPhonetic(),
                            mean != null ? mean.trim() : "",
                            word.getId());
                    addWordToGroupFragment.show(getSupportFragmentManager(), addWordToGroupFragment.getTag());
                    break;
                case R.id.btn_search_image:
                    if (word == null || word.getWord() == null || word.getWord().trim().isEmpty())
                        return;
                    // Image search needs a connection; without one, only a toast is shown.
                    if (NetworkHelper.isNetWork(this)) {
                        AlertHelper.showDialogSearchImage(this, word.getWord().trim());
                    } else {
                        Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }, 0.94F);
    }

    /**
     * The dictionary lookup runs on the io scheduler and its result is handled on the main thread.
     * A word with no short meaning counts as not found and goes to autoTranslate, as does any
     * error; a found entry with no headword takes the query text.
     */
    private void searchWord(String query) {
        if (getTranslateHelper != null) {
            getTranslateHelper.clear();
        }
        compositeDisposable.add(getObservableWord(query, this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(word -> {
            if (word == null || word.getShort_mean() == null) {
                autoTranslate();
                return;
            }
            if (word.getWord() == null)
                word.setWord(this.query);
            this.word = word;
            progressBar.setVisibility(View.GONE);
            layoutWord.setVisibility(View.VISIBLE);
            layoutSetting.setVisibility(View.GONE);
            wordTv.setText(word.getWord());
            // The reading is wrapped in 「」 only when it is not blank; otherwise the line is
            // cleared.
            phoneticTv.setText(word.getPhonetic() == null || word.getPhonetic().trim().isEmpty() ? "" : "「" + word.getPhonetic() + "」");
            meanTv.setText("◆ " + StringHelper.capitalizeFirstText(word.getShort_mean()));
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, throwable -> {
            autoTranslate();
            throwable.printStackTrace();
        }));
    }

    /**
     * Offline, only the spinner is hidden and the previous panel stays. The helper is created once
     * and reused. It translates query from Japanese into the language of the current dictionary
     * database, and its callback builds a Word so the speak, add and image buttons also work on
     * translated text.
     */
    private void autoTranslate() {
        if (NetworkHelper.isNetWork(this)) {
            if (getTranslateHelper == null) {
                getTranslateHelper = new GetTranslateHelper((translation, phonetic) -> {
                    Word mWord = new Word();
                    mWord.setWord(VideoActivity.this.query);
                    mWord.setShort_mean(translation);
                    mWord.setPhonetic(phonetic);
                    word = mWord;
                    progressBar.setVisibility(View.GONE);
                    layoutWord.setVisibility(View.VISIBLE);
                    layoutSetting.setVisibility(View.GONE);
                    wordTv.setText(word.getWord());
                    phoneticTv.setText(word.getPhonetic() == null || word.getPhonetic().trim().isEmpty() ? "" : "「" + word.getPhonetic() + "」");
                    meanTv.setText("◆ " + StringHelper.capitalizeFirstText(word.getShort_mean()));
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }, getString(R.string.did_you_mean));
            } else {
                getTranslateHelper.clear();
            }
            getTranslateHelper.translate("ja", LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()), query);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initializeYoutubePlayer() {
        // Hides the player's own title, play/pause and menu controls, since the activity's buttons
        // drive playback. The lifecycle observer ties the view to the activity lifecycle, and the
        // listener leads to onReady.
        PlayerUiController mPlayerUi = youTubePlayerView.getPlayerUiController();
        mPlayerUi.showVideoTitle(false);
        mPlayerUi.showPlayPauseButton(false);
        mPlayerUi.showMenuButton(false);
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(VideoActivity.this);
    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
        if (preferenceHelper.isRepeatSentenceVideo()) {
            int check = checkRepeat((int) (second * 1000));
            if (check > 0) {
                youTubePlayer.seekTo((float) check / 1000);
            }
        } else {
            updateLyrics((int) (second * 1000));
        }
    }

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
        videoId = StringHelper.extractYoutubeId(url);
        if (!this.videoId.equals("undefined")) {
            loadLyrics();
        } else {
            showError();
        }
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
        switch (state) {
            case PAUSED:
                btnPlay.setImageResource(R.drawable.ayp_ic_play_36dp);
                isPlay = false;
                break;
            case PLAYING:
                if (bottomSheet.getVisibility() != View.VISIBLE)
                    bottomSheet.setVisibility(View.VISIBLE);
                btnPlay.setImageResource(R.drawable.ayp_ic_pause_36dp);
                isPlay = true;
                break;
            case ENDED:
                if (preferenceHelper.isRepeatSentenceVideo()) {
                    int startTimeEnded = getStartTimeEnded();
                    if (startTimeEnded > 0) {
                        youTubePlayer.seekTo((float) startTimeEnded / 1000);
                    }
                } else {
                    if (next() >= 0)
                        youTubePlayer.seekTo(0);
                }
                break;
        }
    }

    /**
     * This and the following listener callbacks are intentionally empty.
     */
    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {

    }

    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {

    }

    @Override
    public void execute() {
        resumeVideo();
    }

    private void loadLyrics() {
        // The lyrics request uses "vn" and "cn" in place of "vi" and "zh-CN"; other codes pass
        // through unchanged. An empty or failed response shows the error message.
        String currentLocale = LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName());
        if (currentLocale.equals("vi")) {
            currentLocale = "vn";
        } else if (currentLocale.equals("zh-CN")) {
            currentLocale = "cn";
        }
        compositeDisposable.add(VideoHelper.getPikaApi().getLyrics(id, currentLocale).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(lyricsResponse -> {
            if (lyricsResponse == null || lyricsResponse.getData() == null || lyricsResponse.getData().isEmpty()) {
                showError();
                return;
            }
            lyrics = lyricsResponse.getData();
            // Starts at the first sentence whose text or hiragana contains the keyword; for a
            // keyword in sentences 3 and 7 that is index 3. With no match, currentPosition keeps
            // its value.
            if (keyWord != null && !keyWord.isEmpty()) {
                for (int i = 0; i < lyrics.size(); i++) {
                    if (lyrics.get(i).getSentenceValue() != null && lyrics.get(i).getSentenceValue().contains(keyWord)) {
                        currentPosition = i;
                        break;
                    } else if (lyrics.get(i).getSentenceHira() != null && lyrics.get(i).getSentenceHira().contains(keyWord)) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            if (currentPosition >= lyrics.size())
                currentPosition = 0;
            LyricsJsonObject.Datum currentData = lyrics.get(currentPosition);
            setCurrentSentence(currentData);
        }, throwable -> {
            throwable.fillInStackTrace();
            showError();
        }));
    }

    private void setCurrentSentence(LyricsJsonObject.Datum currentData) {
        // A null sentence shows the error only when the list is also empty. The first sentence
        // that has a word list loads the video at the current sentence's start (0 when
        // getStartTime is negative) and builds the adapter; later sentences just swap the
        // adapter's data.
        if (currentData == null) {
            if (lyrics == null || lyrics.isEmpty())
                showError();
            return;
        }
        if (currentData.getListword() != null) {
            if (adapter == null) {
                int startTime = getStartTime();
                youTubePlayer.loadVideo(videoId, startTime >= 0 ? (float) startTime / 1000 : 0);
                isPlay = true;
                btnPlay.setImageResource(R.drawable.ayp_ic_pause_36dp);
                wordRv.setNestedScrollingEnabled(false);
                adapter = new VocabAdapter(VideoActivity.this, currentData.getListword(), itemVocabClick, speakCallback);
                wordRv.setAdapter(adapter);
            } else {
                adapter.setNewData(currentData.getListword());
            }
        }
        String sentenceValue = currentData.getSentenceValue();
        // The WebView first shows the escaped plain sentence; analyticsSentence then replaces it
        // asynchronously with furigana HTML.
        webView.loadDataWithBaseURL(null, setupHtml(sentenceValue != null ? TextUtils.htmlEncode(sentenceValue) : ""), "text/html", "utf-8", null);
        romajiTv.setText(currentData.getSentenceRo() != null ? currentData.getSentenceRo() : "");
        if (sentenceValue != null && !sentenceValue.trim().isEmpty()) {
            analyticsSentence(sentenceValue);
        }
        // Shown 1-based, so index 4 of 20 sentences reads "5/20".
        if (currentPosition >= 0 && lyrics != null && currentPosition < lyrics.size())
            pageTv.setText((currentPosition + 1) + "/" + lyrics.size());
        if (messTv.getVisibility() != View.GONE) {
            messTv.setVisibility(View.GONE);
        }
    }

    private void analyticsSentence(String sentence) {
        // Builds furigana HTML on the io scheduler using the night-mode and furigana preferences
        // as they are at call time. A non-blank result is reloaded into the WebView together with
        // the click script; a blank result or an error leaves the plain sentence showing.
        compositeDisposable.add(getSentencesObservable(TextUtils.htmlEncode(sentence), preferenceHelper.isNightMode(), preferenceHelper.isShowFurigana()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (s != null && !s.trim().isEmpty())
                webView.loadDataWithBaseURL(null, setupHtml(s) + css, "text/html", "utf-8", null);
        }, Throwable::fillInStackTrace));
    }

    private void showError() {
        // Shows the generic error text and increments the number kept through setNumberTicket on
        // every call.
        if (messTv.getVisibility() != View.VISIBLE) {
            messTv.setVisibility(View.VISIBLE);
        }
        messTv.setText(R.string.something_wrong);
        int numberTicket = preferenceHelper.getNumberTicket();
        preferenceHelper.setNumberTicket(numberTicket + 1);
    }

    private int getStartTime() {
        // Returns the current sentence's start in milliseconds, first resetting an out-of-range
        // index to 0, or -1 when there are no lyrics.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        if (currentPosition < 0 || currentPosition >= lyrics.size())
            currentPosition = 0;
        return StringHelper.convertStringToMillis(lyrics.get(currentPosition).getStartTime());
    }

    private int checkRepeat(int currentMilis) {
        // Returns the current sentence's start once playback reaches or passes that sentence's
        // end, and -1 otherwise. At index 0, a time at or before the first start returns -1 early.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        if (currentPosition == 0 && currentMilis <= StringHelper.convertStringToMillis(lyrics.get(0).getStartTime()))
            return -1;
        if (currentPosition < 0 || currentPosition >= lyrics.size())
            currentPosition = 0;
        if (currentMilis >= StringHelper
                .convertStringToMillis(lyrics.get(currentPosition).getEndTime())) {
            return StringHelper.convertStringToMillis(lyrics.get(currentPosition).getStartTime());
        }
        return -1;
    }

    private int updateLyrics(int currentMilis) {
        // Returns -1 while the time still belongs to the current sentence: inside its span, or in
        // the gap before the next start. With sentences 0: 1000–3000, 1: 4000–6000 and 2:
        // 7000–9000 at index 0, a time of 3500 keeps sentence 0 and returns -1. A time of 5000
        // falls to the loop, which steps to index 1, redraws the screen and returns 1.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        if (currentPosition == 0 && currentMilis <= StringHelper.convertStringToMillis(lyrics.get(0).getStartTime()))
            return -1;
        if (currentPosition < 0 || currentPosition >= lyrics.size())
            currentPosition = 0;
        if (currentMilis >= StringHelper
                .convertStringToMillis(lyrics.get(currentPosition).getStartTime())) {
            if (currentMilis <= StringHelper
                    .convertStringToMillis(lyrics.get(currentPosition).getEndTime())) {
                return -1;
            }
            if (currentPosition < lyrics.size() - 1 && currentMilis < StringHelper
                    .convertStringToMillis(lyrics.get(currentPosition + 1).getStartTime())) {
                return -1;
            }
        }
        // Skips forward past sentences that start after the time, or that have ended when the next
        // one has also started. The loop only moves forward: if the time lies before the current
        // sentence, the index runs to lyrics.size(), nothing is redrawn, and the next call resets
        // it to 0 and scans again from the start.
        while (currentPosition < lyrics.size() &&
                (currentMilis < StringHelper.convertStringToMillis(lyrics.get(currentPosition).getStartTime()) ||
                        (currentMilis >= StringHelper.convertStringToMillis(lyrics.get(currentPosition).getEndTime()) &&
                                (currentPosition >= lyrics.size() - 1 || currentMilis >= StringHelper.convertStringToMillis(lyrics.get(currentPosition + 1).getStartTime()))))) {
            currentPosition++;
        }
        if (currentPosition < lyrics.size())
            setCurrentSentence(lyrics.get(currentPosition));
        return currentPosition;
    }

    private int getStartTimeEnded() {
        // Start of the last sentence, used to loop the ending in repeat mode.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        return StringHelper.convertStringToMillis(lyrics.get(lyrics.size() - 1).getStartTime());
    }

    private int next() {
        // With 10 sentences at index 9, next becomes 0. The index and the display change only when
        // the start time is non-negative; the start in milliseconds is returned either way.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        int next = currentPosition + 1;
        if (next >= lyrics.size()) {
            next = 0;
        }
        int startTime = StringHelper.convertStringToMillis(lyrics.get(next).getStartTime());
        if (startTime >= 0) {
            currentPosition = next;
            setCurrentSentence(lyrics.get(currentPosition));
        }
        return startTime;
    }

    private int previous() {
        // At index 0 this stays on sentence 0, redrawing it and returning its start.
        if (lyrics == null || lyrics.isEmpty())
            return -1;
        int pre = currentPosition - 1;
        if (pre < 0) {
            pre = 0;
        }
        int startTime = StringHelper.convertStringToMillis(lyrics.get(pre).getStartTime());
        if (startTime >= 0) {
            currentPosition = pre;
            setCurrentSentence(lyrics.get(currentPosition));
        }
        return startTime;
    }

    @Override
    protected void onDestroy() {
        // Shows the interval ad first, then clears the subscriptions so no late result touches
        // views. The listener is removed before the player view is released, and the speech engine
        // and translate helper are shut down.
        if (adsInterval != null)
            adsInterval.showIntervalAds();
        compositeDisposable.clear();
        youTubePlayerView.removeYouTubePlayerListener(this);
        youTubePlayerView.release();
        if (speakTextHelper != null)
            speakTextHelper.shutdown();
        if (getTranslateHelper != null) {
            getTranslateHelper.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only when onPause or a speech request paused it.
        resumeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here sets isResumeVideo, so onResume can continue playback.
        pauseVideo();
    }

    private void pauseVideo() {
        // Acts only while playing, and updates the play button icon even before the player is
        // ready.
        if (isPlay) {
            btnPlay.setImageResource(R.drawable.ayp_ic_play_36dp);
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            isPlay = false;
            isResumeVideo = true;
        }
    }

    private void resumeVideo() {
        // The flag is consumed before playing, so a second resume does nothing until pauseVideo
        // runs again.
        if (isResumeVideo) {
            isResumeVideo = false;
            if (!isPlay) {
                btnPlay.setImageResource(R.drawable.ayp_ic_pause_36dp);
                if (youTubePlayer != null) {
                    youTubePlayer.play();
                }
                isPlay = true;
            }
        }
    }

    private String setupHtml(String sentence) {
        // Wraps the sentence in a paragraph with white text in night mode and gray otherwise; the
        // input must already be HTML or escaped text.
        if (preferenceHelper.isNightMode()) {
            return "<p  style=\"color: #" + "ffffff" + "\">" + sentence + "</p>";
        } else {
            return "<p  style=\"color: #" + "525252" + "\">" + sentence + "</p>";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The furigana choice is only stored; it takes effect the next time analyticsSentence runs
        // for a sentence. The romaji line shows or hides at once.
        switch (compoundButton.getId()) {
            case R.id.cbFurigana:
                preferenceHelper.setShowFurigana(b);
                break;
            case R.id.cbRomaji:
                preferenceHelper.setShowRomaji(b);
                romajiTv.setVisibility(b ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private Observable<String> getSentencesObservable(String sentences, boolean nightMode, boolean showFurigana) {
        // fromCallable defers the conversion until subscription, so the caller's
        // subscribeOn(Schedulers.io()) keeps it off the main thread.
        return Observable.fromCallable(() -> StringHelper.getHtmlFuriganaSentence(sentences, nightMode, showFurigana));
    }

    private Observable<Word> getObservableWord(String query, Context context) {
        // Deferred in the same way; searchWord subscribes on the io scheduler, so the database
        // query runs off the main thread.
        return Observable.fromCallable(() -> MaziiDictDB.getWord(query, context));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, then collapses an open sheet, and only then closes the
        // activity.
        if (youTubePlayerView.isFullScreen()){
            youTubePlayerView.exitFullScreen();
        } else if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            super.onBackPressed();
        }
    }
}
