/*
 * Shows one news article sentence by sentence in a WebView, reads the current sentence aloud and
 * lets the user repeat it. In onCreate the article is loaded from the offline database by the id
 * in the intent extras. Its title, body and extra text are joined and split into sentences, and
 * each navigation re-renders one sentence, which makes onPageFinished apply the furigana and
 * underline settings and speak it. When speech recognition and a network are available, the mic
 * button runs a Japanese SpeechRecognizer and RatingTask scores the top result on a background
 * thread into a 0..5 rating bar. Otherwise the mic records to a 3gp file and plays it back. The
 * mic and hearing buttons are disabled while a sentence is spoken and enabled again in execute,
 * which is handed to SpeakTextHelper as its listener.
 */
package eup.mobi.jedictionary.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.news.fragment.AudioSpeedDF;
import eup.mobi.jedictionary.news.fragment.SettingsBSDF;
import eup.mobi.jedictionary.news.jsinterface.JavaScriptInterface;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.NewsContentJSONObject;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.news.HtmlHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ListenAndRepeatActivity extends BaseActivity
        implements VoidCallback, BannerEvent,RecognitionListener {
    /**
     * Sent with the permission request and checked in onRequestPermissionsResult, so only answers
     * to this activity's own request start recording.
     */
    public static final int RequestPermissionCode = 1;

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.pulsator_micro)
    PulsatorLayout pulsatorMicro;
    @BindView(R.id.btn_micro)
    FrameLayout microBtn;
    @BindView(R.id.pulsator_hearing)
    PulsatorLayout pulsatorHearing;
    @BindView(R.id.btn_hearing)
    FrameLayout hearingBtn;
    @BindView(R.id.btn_previous)
    AppCompatButton previousBtn;
    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;
    @BindView(R.id.micro_ib)
    ImageButton microIb;
    @BindView(R.id.hear_ib)
    ImageButton hearIb;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.text_speed)
    TextView textSpeed;
    @BindView(R.id.headset_btn)
    ImageButton headsetBtn;
    @BindView(R.id.img_sound_wave_left)
    ImageView soundWaveLeftImg;
    @BindView(R.id.img_sound_wave_right)
    ImageView soundWaveRightImg;

    private SpeakTextHelper speakTextHelper;
    private PreferenceHelper preferenceHelper;
    private HtmlHelper htmlHelper;

    /**
     * Index into listContentNews shared by loadData, speakCurrentSentence and onResults; the
     * previous and next buttons wrap it around in both directions, so it stays within 0..size-1
     * once the list is filled.
     */
    private int currentSentence = 0;
    /**
     * Starts as an empty list, so the isEmpty guards hold when parsing fails; on success it
     * becomes the fixed-size list from Arrays.asList, which is only read, never resized.
     */
    private List<String> listContentNews = new ArrayList<>();
    /**
     * Set only when a fallback recording starts; the hearing buttons and the stop branch play
     * whatever path it holds.
     */
    private String audioPath = null;
    /**
     * At most one recorder is kept: any previous one is released before a new recording, and
     * onDestroy releases the last one.
     */
    private MediaRecorder mediaRecorder = null;

    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    /**
     * Chooses the mode once in onCreate: true uses the recognizer and rating bar, false records
     * and plays back the user's voice.
     */
    private boolean isAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_and_repeat);
        ButterKnife.bind(this);
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");
        speakTextHelper = new SpeakTextHelper(this);
        speakTextHelper.setSuccessListener(this);
        speakTextHelper.setUseSpeed(true);

        Bundle bundle = getIntent().getExtras();
        // Recognition needs both the recognizer service and a network; if either is missing the
        // activity falls back to recording and hides the rating widgets in favour of the hearing
        // pulsator.
        isAvailable = SpeechRecognizer.isRecognitionAvailable(this) && NetworkHelper.isNetWork(this);
        if (isAvailable) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mSpeechRecognizer.setRecognitionListener(this);
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    getPackageName());
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ja-JP");
            // Only one result is requested, and onResults uses only the first entry of the list.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "ja-JP");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,1);
            ratingBar.setVisibility(View.VISIBLE);
            textSpeed.setVisibility(View.VISIBLE);
            pulsatorHearing.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.GONE);
            textSpeed.setVisibility(View.GONE);
            pulsatorHearing.setVisibility(View.VISIBLE);
        }

        // With no extras nothing else is set up: the list stays empty, so previous, next and
        // headset clicks return early.
        if (bundle == null) return;

        // Both round buttons start grey; execute recolours them with the accent colour once speech
        // finishes.
        microBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        hearingBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        htmlHelper = new HtmlHelper(this);
        // Must run before setupWebView, because loadData builds each page with
        // htmlHelper.stringSentenceHtml.
        htmlHelper.initHtmlNewsSentence(this);

        // Missing extras fall back to an empty id and the easy variant.
        BaseNewsItem newsItem = NewsOfflineDB.loadNewsById(
                bundle.getString("NewsIdItem", ""),
                bundle.getBoolean("isEasy", true)
        );

        try {
            // A null news item or a missing nested field raises NullPointerException and malformed
            // JSON raises JsonSyntaxException; both leave listContentNews empty, which leads to
            // the toast below.
            NewsContentJSONObject contentJSON = new Gson().fromJson(newsItem.getJson(), NewsContentJSONObject.class);
            // The title becomes the first sentence: title "A" and body "B。C。" give "A。B。C。", which
            // split yields as ["A", "B", "C"], since String.split drops trailing empty strings.
            String newsContent = newsItem.getTitle() + "。" + contentJSON.getResult().getContent().getTextbody();

            String moreContent = contentJSON.getResult()
                    .getContent().getTextmore();
            if (moreContent != null && !moreContent.isEmpty())
                newsContent = newsContent + moreContent;

            // split the article into sentences at the Japanese full stop
            listContentNews = Arrays.asList(newsContent.split("。"));
        } catch (NullPointerException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The bar's maximum is the sentence count and loadData sets progress to index + 1; with 3
        // sentences, index 2 shows 3 of 3.
        if (listContentNews != null && !listContentNews.isEmpty()) {
            pb.setMax(listContentNews.size());
            setupWebView();
            new AdsmodBanner(this).createBanner(containerAdView, false);
            trackerScreen("listen_and_repeat");
        } else
            Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.btn_hearing, R.id.hear_ib, R.id.btn_previous, R.id.btn_next, R.id.btn_micro, R.id.micro_ib, R.id.headset_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hearing:
            case R.id.hear_ib:
                // Replays the last fallback recording, with the hearing pulsator animating while
                // it plays.
                speakTextHelper.playAudio(audioPath);
                pulsatorHearing.start();
                break;
            case R.id.btn_micro:
            case R.id.micro_ib:
                // Recording needs both storage and microphone access; if either is missing the
                // request is made, and a grant restarts this action from
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    startOrStopRecord();
                } else {
                    requestPermission();
                }
                break;
            case R.id.btn_previous:
                if (listContentNews.isEmpty()) break;
                // Wraps backwards: with 5 sentences, previous at index 0 goes to index 4.
                if (currentSentence >= 1) {
                    currentSentence -= 1;
                } else {
                    currentSentence = listContentNews.size() - 1;
                }
                loadData();
                break;

            case R.id.btn_next:
                if (listContentNews.isEmpty()) break;
                // Wraps forwards: with 5 sentences, next at index 4 returns to index 0.
                if (currentSentence < (listContentNews.size() - 1)) {
                    currentSentence += 1;
                } else {
                    currentSentence = 0;
                }
                loadData();
                break;
            case R.id.headset_btn:
                speakCurrentSentence();
                break;
        }
    }

    /**
     * The mic pulsator's started state is the toggle: started means stop, stopped means start.
     * Stopping the recognizer only ends listening, so the outcome arrives later in onResults or
     * onError, which also stop the pulsator. Stopping a fallback recording plays the file back at
     * once.
     */
    public void startOrStopRecord() {
        if (pulsatorMicro.isStarted()) {
            if (isAvailable) {
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.stopListening();
                }
            } else {
                if (mediaRecorder != null) {
                    try {
                        // MediaRecorder.stop throws a RuntimeException when no valid audio was
                        // captured, for example after a very short tap; it is caught so the
                        // buttons and pulsator are still reset.
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                speakTextHelper.playAudio(audioPath);
                pulsatorHearing.start();
            }
            microBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            pulsatorMicro.stop();
        } else {
            if (isAvailable) {
                if (mSpeechRecognizer != null && mSpeechRecognizerIntent != null) {
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                }
            } else {
                // A single fixed file in external storage is reused, so the old take is deleted
                // before each new recording.
                audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioRecording.3gp";
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(audioPath);
                try {
                    // On failure the method returns before pulsatorMicro.start, so the toggle
                    // stays in the stopped state and the next tap tries again.
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                hearingBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
                // Hearing is disabled while recording so the half-written file can't be played;
                // execute is where these controls can be enabled again.
                hearingBtn.setEnabled(false);
                hearIb.setEnabled(false);
                if (pulsatorHearing.isStarted()) {
                    pulsatorHearing.stop();
                }
                // Stops any sentence being read so it is not captured by the microphone.
                speakTextHelper.stop();
            }
            pulsatorMicro.start();
        }
    }

    /**
     * Both permissions must be granted; one without the other counts as not permitted.
     */
    public boolean checkPermission() {
        int permissionStorage = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int permissionAudio = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return permissionStorage == PackageManager.PERMISSION_GRANTED && permissionAudio == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults follows the order of the requested array, index 0 storage and index 1
        // audio; an empty array, as when the dialog is dismissed, does nothing.
        if (requestCode == RequestPermissionCode) {
            if (grantResults.length > 0) {
                boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (StoragePermission && RecordPermission) {
                    startOrStopRecord();
                } else {
                    Toast.makeText(ListenAndRepeatActivity.this, R.string.permission_record_audio_denied, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loading new HTML triggers onPageFinished, so every sentence change, including the FONT_SIZE
     * reload, also re-applies the display settings and speaks the sentence.
     */
    private void loadData() {
        pb.setProgress(currentSentence + 1);
        webView.loadDataWithBaseURL(
                null,
                htmlHelper.stringSentenceHtml(listContentNews.get(currentSentence)),
                "text/html",
                "utf-8",
                null
        );
    }

    /**
     * Passed to JavaScriptInterface; a word the page reports opens DetailSearchActivity with it
     * under the "WORD" extra and logs an instant-search event.
     */
    private StringCallback onHighlightClicked = s -> {
        Intent intent = new Intent(ListenAndRepeatActivity.this, DetailSearchActivity.class);
        intent.putExtra("WORD", s);
        startActivity(intent);
        trackerEvent("search", "instant", "word");
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page scripts reach the highlight callback through the name "JSInterface".
        webView.addJavascriptInterface(new JavaScriptInterface(onHighlightClicked), "JSInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Asset pages stay in the WebView; any other link is handed to an external app
                // through ACTION_VIEW and not loaded here.
                if (url.contains("android_asset")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setupFurigana();
                setupUnderline();
                new Handler().postDelayed(() -> speakCurrentSentence(), 500);
                webView.scrollTo(0, 0);
            }
        });
        loadData();
    }

    /**
     * Interrupts any recognition or recording first, then disables and greys both round buttons
     * until execute runs. The spoken text is the sentence after convertFakeAudioNews with the
     * markup removed by Jsoup, the same text that onResults rates against.
     */
    private void speakCurrentSentence() {
        if (speakTextHelper == null || listContentNews.isEmpty()) return;
        if (pulsatorHearing.isStarted()) {
            pulsatorHearing.stop();
        }
        if (pulsatorMicro.isStarted()) {
            if (mSpeechRecognizer != null) {
                // cancel, unlike stopListening, drops the pending attempt so no result or error
                // for it reaches this listener.
                mSpeechRecognizer.cancel();
            }
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            pulsatorMicro.stop();
        }
        speakTextHelper.stop();
        microBtn.setEnabled(false);
        microIb.setEnabled(false);
        hearingBtn.setEnabled(false);
        hearIb.setEnabled(false);
        microBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        hearingBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        speakTextHelper.SpeakText(Jsoup.parse(StringHelper.convertFakeAudioNews(listContentNews.get(currentSentence))).text(), this);
        // The sound wave icons are tinted by night mode while speaking; execute greys them again.
        soundWaveLeftImg.setColorFilter(ContextCompat.getColor(this, preferenceHelper.isNightMode() ? R.color.colorAccentNight : R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        soundWaveRightImg.setColorFilter(ContextCompat.getColor(this, preferenceHelper.isNightMode() ? R.color.colorAccentNight : R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    private void setupFurigana() {
        if (preferenceHelper.isShowFurigana()) {
            webView.loadUrl("javascript:enableFurigana()");
        } else {
            webView.loadUrl("javascript:disableFurigana()");
        }
    }

    private void setupUnderline() {
        // Level 0 means off; any other level is passed through, so level 2 calls
        // enableUnderline(2).
        if (preferenceHelper.getShowUnderLineHighLightLevel() != 0) {
            webView.loadUrl("javascript:enableUnderline(" + preferenceHelper.getShowUnderLineHighLightLevel() + ")");
        } else {
            webView.loadUrl("javascript:disableUnderline()");
        }
    }

    @Override
    public void updateContentViewWithBanner(int height) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(0, 0, 0, height);
        contentLayout.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.listen_and_repeat_menu, menu);

        MenuItem speedItem = menu.findItem(R.id.item_speed);
        View speedActionView = speedItem.getActionView();

        ImageView badgeIv = speedActionView.findViewById(R.id.ic_badge);
        badgeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_speed));

        TextView badgeTv = speedActionView.findViewById(R.id.notifcation_item_menu_textview);
        badgeTv.setVisibility(View.GONE);

        // The speed item is shown only on API 23 (M) and above.
        speedItem.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

        // A menu item with a custom action view doesn't call onOptionsItemSelected by itself, so
        // the badge's click is forwarded to it.
        badgeIv.findViewById(R.id.ic_badge).setOnClickListener(view -> onOptionsItemSelected(speedItem));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.item_speed:
                showDialogChangeSpeedAudio();
                return true;

            case R.id.item_settings:
                showBottomSheetSetting();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogChangeSpeedAudio() {
        AudioSpeedDF audioSpeedDF = new AudioSpeedDF();
        audioSpeedDF.show(getSupportFragmentManager(), audioSpeedDF.getTag());
    }

    private void showBottomSheetSetting() {
        SettingsBSDF settingsBSDF = new SettingsBSDF();
        settingsBSDF.show(getSupportFragmentManager(), settingsBSDF.getTag());
    }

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

            case FONT_SIZE:
                loadData();
                break;

            case SPEED_AUDIO:
                if (speakTextHelper != null) {
                    speakTextHelper.updateSpeedAudio();
                }
                break;
        }
    }

    @Override
    public void execute() {
        runOnUiThread(() -> {
            if (microIb.isEnabled()) {
                hearingBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                hearingBtn.setEnabled(true);
                hearIb.setEnabled(true);
                pulsatorHearing.stop();
            }
            microBtn.setEnabled(true);
            microIb.setEnabled(true);
            microBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            soundWaveLeftImg.setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
            soundWaveRightImg.setColorFilter(ContextCompat.getColor(this, R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        });
    }

    @Override
    protected void onDestroy() {
        if (speakTextHelper != null) {
            speakTextHelper.shutdown();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(AdsmobHelper eventBusHelper) {
        super.onEventMainThread(eventBusHelper);

        switch (eventBusHelper.getState()) {
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int errorCode) {
        String errorMessage = getString(R.string.something_wrong);

        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                errorMessage = "Network operation timed out.";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                errorMessage = "Other network related errors.";
                break;

            case SpeechRecognizer.ERROR_AUDIO:
                errorMessage = "Audio recording error.";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                errorMessage = "Server sends error status.";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                errorMessage = "Other client side errors.";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                errorMessage = "No speech input.";
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                errorMessage = "No recognition result matched.";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                errorMessage = "RecognitionService busy.";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                errorMessage = "Insufficient permissions";
                break;
        }

        textSpeed.setText("");
        ratingBar.setRating(0);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

        if (pulsatorMicro.isStarted()) {
            pulsatorMicro.stop();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onResults(Bundle results) {
        if (results != null) {
            List<String> recognitionResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if (recognitionResult != null && !recognitionResult.isEmpty()) {
                String speechResult = recognitionResult.get(0);
                textSpeed.setText(speechResult);

                new RatingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
                        Jsoup.parse(StringHelper.convertFakeAudioNews(listContentNews.get(currentSentence))).text(),
                        speechResult
                });
            } else {
                textSpeed.setText("No recognition result matched.");
                ratingBar.setRating(0);
            }
        }
        if (pulsatorMicro.isStarted()) {
            pulsatorMicro.stop();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    /**
     * Compares the reference sentence with the recognised text on the thread pool and shows the
     * score on the main thread, clamped to the rating bar's range: 7.2 shows as 5 and -1 as 0.
     * Nothing is drawn once the activity is finishing.
     */
    private class RatingTask extends AsyncTask<String, Void, Float> {

        @Override
        protected Float doInBackground(String... word) {
            // word[0] is the reference sentence and word[1] the recognised speech, in the order
            // onResults passes them.
            return StringHelper.ratingText(word[0], word[1]);
        }

        @Override
        protected void onPostExecute(Float similarityPercentage) {
            super.onPostExecute(similarityPercentage);
            if (!isFinishing()) {
                if (similarityPercentage != null) {
                    // clamp to the rating bar's 0..5 range
                    if (similarityPercentage < 0) {
                        similarityPercentage = 0f;
                    } else if (similarityPercentage > 5) {
                        similarityPercentage = 5f;
                    }
                    ratingBar.setRating(similarityPercentage);
                } else {
                    ratingBar.setRating(0);
                }
            }
        }
    }
}
