/*
 * Shows one part of a JLPT test in a WebView that loads a bundled HTML page, and plays that part's
 * listening audio through a MediaPlayer. In onCreate the hosting JLPTTestActivity's test object is
 * turned into JSON. When the page calls loadDone through the JavaScript bridge, that JSON, the
 * part index and the continue flag are pushed into the page, the placeholder is hidden and, for
 * the audio part, the player is prepared. The host gets scores and test state by calling the
 * public methods, which run page functions that answer through the bridge to OnListener. A
 * ten-second timer shows a retry placeholder if loading has not finished.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.jlpt_prepare.activity.JLPTTestActivity;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnListener;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnLoad;
import eup.mobi.jedictionary.jlpt_prepare.model.TestObj;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;

import java.io.IOException;

public class JLPTPartTestFragment extends Fragment implements MediaPlayer.OnPreparedListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.audio_layout)
    LinearLayout audioLayout;
    @BindView(R.id.btnPlay)
    ImageButton btnPlayPause;
    @BindView(R.id.btnFastForward)
    ImageButton btnFastForward;
    @BindView(R.id.btnBackForward)
    ImageButton btnBackForward;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBarPlayer;
    @BindView(R.id.currentTime)
    TextView mMediaTime;
    @BindView(R.id.totalTime)
    TextView mTotalTime;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderIv;
    @BindView(R.id.place_holder_ib)
    ImageButton placeHolderIb;

    /**
     * Replaced by a fresh player in initAudio and set to null in onDestroy.
     */
    private MediaPlayer mp = new MediaPlayer();
    private OnLoad onLoad;
    private OnListener onListener;

    private String json;
    /**
     * pos is this fragment's part index and posAudio the index of the part that carries audio;
     * audio is set up only when the two match.
     */
    private int pos, posAudio;
    private String urlAudio;
    /**
     * isDone is set only by the delayed task in loadDone and is read by the ten-second timeout
     * check.
     */
    private boolean isContinue, isDone;
    /**
     * Set only when onPause pauses audio that was playing, so onResume restarts playback only in
     * that case.
     */
    private boolean isResume = false;

    @BindString(R.string.no_connection)
    String noConnection;

    /**
     * Arguments go into a Bundle so they are kept when the fragment is recreated; onCreate reads
     * them back.
     */
    public static JLPTPartTestFragment newInstance(int pos, boolean isContinue, int posAudio, String urlAudio) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putInt("posAudio", posAudio);
        bundle.putString("urlAudio", urlAudio);
        bundle.putBoolean("isContinue", isContinue);
        JLPTPartTestFragment fragment = new JLPTPartTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a "pos" argument these fields keep their defaults of 0, null and false.
        if (getArguments() != null && getArguments().containsKey("pos")) {
            pos = getArguments().getInt("pos");
            posAudio = getArguments().getInt("posAudio");
            urlAudio = getArguments().getString("urlAudio");
            isContinue = getArguments().getBoolean("isContinue");
        }

        // The test is read and serialized once here, so later changes to the activity's test
        // object do not reach this page.
        if (getActivity() instanceof JLPTTestActivity) {
            TestObj testObjFromDB = ((JLPTTestActivity) getActivity()).getTestObj();
            if (testObjFromDB != null) {
                json = new Gson().toJson(testObjFromDB);
                // The result is passed through StringHelper.convertImageUrl, because loadDone
                // embeds this text as-is in a javascript: call.
                json = StringHelper.convertImageUrl(json);
            } else
                json = "";
        } else
            json = "";

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_jlptpart_test, container, false);
        // Binding must come first, because setupWebView and loadContentWeb use the injected views.
        ButterKnife.bind(this, view);

        setupWebView();
        loadContentWeb();

        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches getTestPart, getScoreOfPart and loadDone through the name
        // "JSInterface".
        webView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void loadContentWeb() {
        showLoadingPlaceHolder();
        webView.loadUrl("file:///android_asset/jlpt_test/index.html");
        // After 10000 ms, if loadDone's final task has not set isDone, the retry placeholder
        // replaces the spinner.
        new Handler().postDelayed(() -> {
            if (!isDone) {
                showNoConnectionPlaceHolder();
            }
        }, 10000);
    }

    private void showHidePlaceholder(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        placeHolder.setVisibility(visibility);
    }

    /**
     * The retry button starts the whole page load and timeout again.
     */
    @OnClick(R.id.place_holder_ib)
    void onClick() {
        loadContentWeb();
    }

    /**
     * The score comes back later, through JavaScriptInterface.getScoreOfPart, to onListener.score
     * along with pos; playing audio is paused here as well.
     */
    public void getScoreOfPart() {
        webView.loadUrl("javascript:getScoreOfPart()");
        if (mp != null && mp.isPlaying()) {
            playPauseAudio();
        }
    }

    /**
     * The page answers through JavaScriptInterface.getTestPart, which forwards the data to
     * onListener.state.
     */
    public void getCurrentTestState() {
        webView.loadUrl("javascript:getCurrentTestState()");
    }

    public void getAnswer() {
        webView.loadUrl("javascript:showAnswer()");
    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread, which is why
     * loadDone switches to the UI thread before touching views.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void getTestPart(String data) {
            if (onListener != null) {
                onListener.state(data, pos);
            }
        }

        @JavascriptInterface
        public void getScoreOfPart(int data) {
            if (onListener != null) {
                onListener.score(data, pos);
            }
        }

        @JavascriptInterface
        public void loadDone() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    // The JSON is placed as a JavaScript object literal; for part 2 without
                    // continue the call reads sendDataFromNative({...},2,false).
                    String javascript = "javascript:sendDataFromNative(" + json + "," + pos + "," + isContinue + ")";
                    // Delays grow by 500 ms per part. For pos 3 the data is sent after 1500 ms and
                    // the page is shown after 2000 + 1500 = 3500 ms, always 2000 ms after the
                    // send.
                    new Handler().postDelayed(() -> webView.loadUrl(javascript), 500 * pos);

                    new Handler().postDelayed(() -> {
                        isDone = true;
                        webView.setVisibility(View.VISIBLE);
                        showHidePlaceholder(false);
                        if (onLoad != null) {
                            onLoad.finished(pos);
                        }
                        // Only the part whose index equals posAudio, and that has a URL, gets
                        // audio. Other parts, and an IOException while setting the source, leave
                        // the audio controls hidden.
                        if (pos == posAudio && urlAudio != null) {
                            try {
                                initAudio(urlAudio);
                            } catch (IOException e) {
                                audioLayout.setVisibility(View.GONE);
                            }
                        } else {
                            audioLayout.setVisibility(View.GONE);
                        }
                    }, 2000 + 500 * pos);
                });
            }
        }
    }

    /**
     * Releases any earlier player and prepares a new one asynchronously; onPrepared shows the
     * controls later. Exceptions are rethrown so the caller can hide the audio layout.
     */
    private void initAudio(String url) throws IOException, IllegalStateException {
        try {
            if (mp != null) {
                mp.release();
            }
            mp = new MediaPlayer();
            mp.setOnPreparedListener(this);
            mp.setDataSource(url);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepareAsync();

        } catch (IOException | IllegalStateException ex) {
            throw ex;
        }

        // When playback ends, resetAudioMP rewinds to the start and shows the play icon again.
        mp.setOnCompletionListener(mp -> resetAudioMP());
        mSeekBarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls made by onEverySecond and the
                // skip buttons also fire this callback, and they must not seek again.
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
     * The seek bar max is set in milliseconds, the same unit as getCurrentPosition. For a duration
     * of 125000 ms the total label shows 2:05; the hours are dropped by % 60.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;
        String time = String.format("%d:%02d", minutes, seconds);
        mTotalTime.setText(time);
        mSeekBarPlayer.setMax(duration);
        btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        mMediaTime.setText("0:00");
        audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the seek bar once a second and schedules itself again only while audio plays, so a
     * pause ends the loop; playPauseAudio starts it again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (mSeekBarPlayer != null && mp != null) {
                mSeekBarPlayer.setProgress(mp.getCurrentPosition());
                if (mp.isPlaying()) {
                    mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                    updateTime();
                }
            }
        }
    };

    /**
     * The hour field appears only when the total duration reaches one hour. For example, position
     * 3725000 ms gives 1:02:05, while 65000 ms on a shorter track gives 1:05.
     */
    private void updateTime() {

        // Does nothing if the seek bar progress is outside 0..max.
        if (mp == null || mSeekBarPlayer == null || mSeekBarPlayer.getProgress() > mSeekBarPlayer.getMax() || mSeekBarPlayer.getProgress() < 0)
            return;

        int position = mp.getCurrentPosition();
        int hoursDuration = (mp.getDuration() / (1000 * 60 * 60)) % 24;
        int secondsPosition = (position / 1000) % 60;
        int minutesPosition = (position / (1000 * 60)) % 60;
        int hoursPosition = (position / (1000 * 60 * 60)) % 24;
        String completeTime;
        if (hoursDuration == 0) {
            completeTime = String.format("%d:%02d", minutesPosition, secondsPosition);
        } else {
            completeTime = String.format("%d:%02d:%02d", hoursPosition, minutesPosition, secondsPosition);
        }
        mMediaTime.setText(completeTime);
    }

    private void resetAudioMP() {
        mSeekBarPlayer.setProgress(0);
        mMediaTime.setText("0:00");
        mp.seekTo(0);
        btnPlayPause.setImageResource(R.drawable.ic_play_filled);
    }

    /**
     * Toggles play and pause. getScoreOfPart, onPause and onResume also call it, not only the
     * button.
     */
    @OnClick(R.id.btnPlay)
    void playPauseAudio() {

        if (!mp.isPlaying()) {
            mp.start();
            btnPlayPause.setImageResource(R.drawable.ic_pause_filled);
            // Starts the once-a-second progress loop that onEverySecond keeps going.
            mSeekBarPlayer.postDelayed(onEverySecond, 1000);
        } else {
            mp.pause();
            btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        }
    }

    @OnClick(R.id.btnFastForward)
    void skipNextAudio(View view) {
        if (mp == null) return;

        AnimationHelper.ScaleAnimation(view, () -> {
            int posForward;
            // Jumps forward 15 s, but never past the end. With a duration of 60000 ms, position
            // 40000 goes to 55000, and position 50000 is clamped to 60000.
            if (mp.getCurrentPosition() <= mp.getDuration() - 15000) {
                posForward = mp.getCurrentPosition() + 15000;
            } else {
                posForward = mp.getDuration();
            }
            mp.seekTo(posForward);
            mSeekBarPlayer.setProgress(posForward);
            updateTime();
        }, 0.94f);
    }

    @OnClick(R.id.btnBackForward)
    void skipBackAudio(View view) {
        if (mp == null) return;

        AnimationHelper.ScaleAnimation(view, () -> {
            int posBack;
            // Jumps back 15 s, clamped at 0. For example, position 9000 goes to 0 and 20000 goes
            // to 5000.
            if (mp.getCurrentPosition() >= 15000) {
                posBack = mp.getCurrentPosition() - 15000;
            } else {
                posBack = 0;
            }
            mp.seekTo(posBack);
            mSeekBarPlayer.setProgress(posBack);
            updateTime();
        }, 0.94f);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mp != null && mp.isPlaying()) {
            isResume = true;
            playPauseAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mp != null && isResume) {
            isResume = false;
            playPauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * The host context must implement both OnLoad and OnListener; otherwise attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoad) {
            onLoad = (OnLoad) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof OnListener) {
            onListener = (OnListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // The callbacks are cleared here, and the bridge methods check them for null before
        // calling.
        super.onDetach();
        onLoad = null;
        onListener = null;
    }

    private void showLoadingPlaceHolder(){
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the WebView laid out while the page loads behind the
        // placeholder.
        webView.setVisibility(View.INVISIBLE);
        placeHolderPb.setVisibility(View.VISIBLE);
        showHidePlaceholder(true);
    }

    private void showNoConnectionPlaceHolder(){
        showHidePlaceholder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        Spannable spannable = new SpannableString(noConnection);
        // The text up to and including the first "!" is coloured white in night mode and black
        // otherwise. This applies only when "!" appears after index 0.
        int find = noConnection.indexOf("!");
        if(find>0){
            boolean isNightMode = new PreferenceHelper(getContext(), "eup.mobi.jedictionary").isNightMode();
            spannable.setSpan(new ForegroundColorSpan(isNightMode?Color.WHITE:Color.BLACK), 0, find + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(spannable);
    }
}
