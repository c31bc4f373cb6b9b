/*
 * Speaks a text in Japanese by one of two routes, chosen on each call by network state. When
 * online, it posts the URL-encoded text to a voice service, turns the reply into an audio file
 * URL, caches that URL per text and streams it through one shared MediaPlayer. When offline, it
 * uses the device TextToSpeech engine if onInit found Japanese usable, and otherwise shows a
 * toast. Both players report an ending through the same success callback, and shutdown releases
 * both.
 */
package eup.mobi.jedictionary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.news.DownloadAudioHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Plays Japanese audio for a text, from an online voice service or from the device TTS.
 **/
public class SpeakTextHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener, MediaPlayer.OnCompletionListener {

    /**
     * Created only when a context is given; while it is null the offline path does nothing.
     */
    private TextToSpeech tts;
    private MediaPlayer mp;
    /**
     * Starts true and is overwritten asynchronously by onInit, so offline calls made before
     * initialization finishes still take the TTS branch.
     */
    private boolean isSupport;
    private VoidCallback successListener;
    private PreferenceHelper preferenceHelper;
    /**
     * When true, the stored audio speed preference is applied to both players.
     */
    private boolean isUseSpeed;

    /**
     * Static, so audio URLs resolved by one instance are reused by every instance; keyed by the
     * raw text, with no eviction.
     */
    private static HashMap<String, String> mapNameUrl = new HashMap<>();
    private static final String REQUEST_FILE_URL = "http://dws2.voicetext.jp/ASLCLCLVVS/JMEJSYGDCHMSMHSRKPJL/";
    private static final MediaType URL_ENCODED_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public SpeakTextHelper(Context context) {
        mp = new MediaPlayer();
        isSupport = true;
        isUseSpeed = false;
        if (context != null) {
            tts = new TextToSpeech(context, this);
            preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        }
    }

    public void setSuccessListener(VoidCallback successListener) {
        this.successListener = successListener;
    }

    public boolean isUseSpeed() {
        return isUseSpeed;
    }

    public void setUseSpeed(boolean useSpeed) {
        isUseSpeed = useSpeed;
    }

    /**
     * If online use online audio, otherwise use tts
     * @param text: text need to generate audio
     * @param context: context of activity
     */
    public void SpeakText(final String text, Context context) {
        if (NetworkHelper.isNetWork(context)) {
            // A cached text skips the request and streams the stored URL directly.
            if (mapNameUrl.containsKey(text)) {
                playAudio(mapNameUrl.get(text));
            } else {
                String encodedText = text;
                try {
                    // If encoding fails, the raw text is sent as it is.
                    if (text != null) encodedText = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only the text varies; the other parameters are the same for every request.
                String dataString = "text="+encodedText+"&talkID=308&volume=100&speed=80&pitch=96&dict=3";
                RequestBody requestBody = RequestBody.create(URL_ENCODED_TYPE, dataString);
                Observable<String> call = DownloadAudioHelper.getVoiceTextAPI().getNameAudio(requestBody);
                // The request runs on the IO scheduler and the reply is handled on the main
                // thread, where the MediaPlayer is driven.
                call.subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        // Everything after the first '=' is the file name appended to
                        // REQUEST_FILE_URL, e.g. "x=abc" gives REQUEST_FILE_URL + "abc"; a reply
                        // without '=' plays and caches nothing.
                        if (body.contains("=")) {
                            String name = body.substring(body.indexOf('=') + 1);
                            name = REQUEST_FILE_URL+name;
                            mapNameUrl.put(text, name);
                            playAudio(name);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged: nothing plays, nothing is cached and
                        // the success listener is not called.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } else if (isSupport) {
            if (tts != null) {
                if (text != null && !text.isEmpty()) {
                    // Stops online audio and any current utterance so only one sound plays at a
                    // time.
                    if (mp.isPlaying())
                        mp.stop();
                    if (tts.isSpeaking())
                        tts.stop();
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                    // The text doubles as the utterance id that onDone and onError receive.
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                    tts.setOnUtteranceProgressListener(this);
                    if (isUseSpeed && preferenceHelper != null) {
                        // A preference of 5 gives 1 - 0 * 0.1 = 1.0 (normal rate); a preference of
                        // 3 gives 1 - 2 * 0.1 = 0.8.
                        float speed = 1 - (5 - preferenceHelper.getAudioSpeed()) * 0.1f;
                        tts.setSpeechRate(speed);
                    }
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                }
            }
        } else {
            // Reached offline when onInit found no usable Japanese voice or the engine failed to
            // start.
            Toast.makeText(context, R.string.not_support_tts, Toast.LENGTH_SHORT).show();
        }
    }

    public void playAudio(String path) {
        try {
            if (mp != null) {
                if (path != null && !path.isEmpty()) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    // reset returns the player to idle so a new data source can be set after
                    // earlier playback.
                    mp.reset();
                    mp.setDataSource(path);
                    // Preparation is asynchronous; playback starts in the prepared listener, not
                    // here.
                    mp.prepareAsync();
                    mp.setOnPreparedListener(mediaPlayer -> {
                        mediaPlayer.start();
                        // Speed is set after start because updateSpeedAudio only changes a player
                        // that is playing.
                        if (isUseSpeed) {
                            updateSpeedAudio();
                        }
                    });
                    mp.setOnCompletionListener(this);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Japanese counts as supported unless the engine reports missing data or no support
            // for it.
            int err = tts.setLanguage(Locale.JAPANESE);
            isSupport = err != TextToSpeech.LANG_MISSING_DATA && err != TextToSpeech.LANG_NOT_SUPPORTED;
        } else {
            isSupport = false;
        }
    }

    /**
     * Releases the TTS engine and the MediaPlayer; the fields keep the released objects.
     */
    public void shutdown() {
        if (this.tts != null) {
            if (this.tts.isSpeaking()) {
                this.tts.stop();
            }
            this.tts.shutdown();
        }
        if (this.mp != null) {
            if (this.mp.isPlaying()) {
                this.mp.stop();
            }
            this.mp.release();
        }
    }

    /**
     * Halts whichever player is active without releasing either, so the helper stays usable.
     */
    public void stop() {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }

    @Override
    public void onStart(String s) {

    }

    /**
     * End of media playback signals the same listener as a finished utterance.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (successListener != null) {
            successListener.execute();
        }
    }

    @Override
    public void onDone(String s) {
        if (successListener != null) {
            successListener.execute();
        }
    }

    /**
     * TTS failures also call the success listener, so callers see an error as a finished
     * utterance.
     */
    @Override
    public void onError(String s) {
        if (successListener != null) {
            successListener.execute();
        }
    }

    /**
     * Reapplies the speed preference to whatever is playing now, using the same formula as
     * SpeakText.
     */
    public void updateSpeedAudio() {
        if (preferenceHelper != null) {
            if (mp != null && mp.isPlaying()) {
                try {
                    // setPlaybackParams exists only from API 23; on older devices online audio
                    // keeps normal speed.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        float speed = 1 - (5 - preferenceHelper.getAudioSpeed()) * 0.1f;
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if (tts != null && tts.isSpeaking()) {
                float speed = 1 - (5 - preferenceHelper.getAudioSpeed()) * 0.1f;
                tts.setSpeechRate(speed);
            }
        }
    }
}
