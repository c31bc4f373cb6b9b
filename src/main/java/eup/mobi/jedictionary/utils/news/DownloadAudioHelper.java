/*
 * Fetches spoken audio for one text in two chained requests and tracks both in a MyProgressDialog.
 * getNameAudioAndDownload posts the text as a form and parses the reply on the main thread. It
 * then hands the named file to download, which streams it into a side file on the io scheduler,
 * emits the percent done and renames the side file at the end. Both requests are held in one
 * CompositeDisposable, so clear() stops whichever is still running. The Retrofit client is static
 * and shared by every instance.
 */
package eup.mobi.jedictionary.utils.news;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.view.MyProgressDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * Spoken audio from the online voice service: the service first names an audio file for a text
 * (getNameAudio, also used by SpeakTextHelper), then serves that file from the same folder.
 * Downloading a whole article's audio to filesDir/audios/<newsId>.mp3 is for premium users only.
 */
public class DownloadAudioHelper {
    /**
     * Relative path used both as the POST endpoint and as the folder the named audio files are
     * fetched from.
     */
    private static final String AUDIO_DIR = "ASLCLCLVVS/JMEJSYGDCHMSMHSRKPJL/";
    /**
     * Content type of the body built by formBody; the text inside that body is URL-encoded as
     * UTF-8 to match it.
     */
    private static final MediaType URL_ENCODED_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    /**
     * Created on the first getVoiceTextAPI call and shared by all instances, including other
     * helpers that call getNameAudio.
     */
    private static VoiceTextAPI voiceTextAPI;

    /**
     * Holds the naming request and the download, so clear() cancels either one.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Runs on the main thread only after a download completes; clear() drops it.
     */
    private VoidCallback downloadSuccessListener;

    public interface VoiceTextAPI {
        /**
         * The form is text=…&talkID=…; the plain-text reply is "<key>=<file name>".
         */
        @POST(AUDIO_DIR)
        Observable<String> getNameAudio(@Body RequestBody body);

        @Streaming
        @GET(AUDIO_DIR + "{name}")
        Observable<ResponseBody> downloadAudio(@Path("name") String name);
    }

    public static VoiceTextAPI getVoiceTextAPI() {
        if (voiceTextAPI == null) {
            // The scalars converter turns the naming reply into a plain String, and the download
            // takes the raw ResponseBody, so no JSON converter is needed.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://dws2.voicetext.jp/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            voiceTextAPI = retrofit.create(VoiceTextAPI.class);
        }
        return voiceTextAPI;
    }

    public void setDownloadSuccessListener(VoidCallback downloadSuccessListener) {
        this.downloadSuccessListener = downloadSuccessListener;
    }

    public void showPremiumOnlyAlert(Context context) {
        // The night-mode preference picks the dark or light dialog theme.
        new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_premium)
                .setTitle(R.string.premium_only_title)
                .setMessage(R.string.premium_only_download_audio)
                // MainActivity, still under the news screens, starts the purchase.
                .setPositiveButton(R.string.upgrade, (dialog, which) ->
                        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.UPGRADE_PREMIUM)))
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /**
     * Asks the service to speak text, then downloads the audio to filesDir/audios/<newsId>.mp3,
     * showing each step in a MyProgressDialog. The success listener runs once the file is in place.
     */
    public void getNameAudioAndDownload(String text, Context context, String newsId) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // The user cannot dismiss the dialog while the requests run; only the dialog's own success
        // and failure states end them.
        dialog.setCancelable(false);
        dialog.show();

        // Final path of the audio; download creates its audios folder only when needed.
        File file = new File(context.getFilesDir(), "audios/" + newsId + ".mp3");
        compositeDisposable.add(getVoiceTextAPI().getNameAudio(formBody(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // A reply without '=' is not a file name, so the whole reply is shown as the
                    // failure text.
                    if (!reply.contains("=")) {
                        dialog.prepareDataFailed(reply);
                        return;
                    }
                    dialog.prepareDataSuccess();
                    // Everything after the first '=' is the file name, so a reply "k=abc.mp3"
                    // downloads "abc.mp3".
                    download(reply.substring(reply.indexOf('=') + 1), file, dialog);
                }, throwable -> dialog.prepareDataFailed(String.valueOf(throwable.getMessage()))));
    }

    private void download(String name, File file, MyProgressDialog dialog) {
        // Written to a side file first, so an unfinished download never counts as downloaded.
        File part = new File(file.getPath() + ".part");
        compositeDisposable.add(getVoiceTextAPI().downloadAudio(name)
                .flatMap(body -> Observable.<Integer>create(emitter -> {
                    File dir = part.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    // -1 when the server sends no length, which turns off the progress emissions
                    // in the loop below.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int read;
                        // The disposal check stops the copy soon after clear() instead of reading
                        // the rest of the stream.
                        while ((read = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Progress in percent; an unknown length shows none until the end.
                            if (total > 0) emitter.onNext((int) (done * 100 / total));
                        }
                    }
                    // Cancelled part way: the partial side file is removed and nothing more is
                    // emitted.
                    if (emitter.isDisposed()) {
                        part.delete();
                        return;
                    }
                    // The file takes its final name only after a full copy.
                    if (!part.renameTo(file)) throw new IOException("cannot write " + file);
                    // The final 100 is emitted even when the length was unknown, so the dialog
                    // always ends at full progress.
                    emitter.onNext(100);
                    emitter.onComplete();
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialog::updateProgress,
                        throwable -> {
                            // Any error, whether from the network, the folder, the copy or the
                            // rename, removes the side file.
                            part.delete();
                            dialog.downloadAudioFailed(String.valueOf(throwable.getMessage()));
                        },
                        () -> {
                            dialog.downloadAudioSuccessful();
                            if (downloadSuccessListener != null) downloadSuccessListener.execute();
                        }));
    }

    private static RequestBody formBody(String text) {
        String encodedText = text;
        try {
            // Spaces become '+' and other characters become %XX bytes of UTF-8; for example "猫"
            // becomes "%E7%8C%AB".
            if (text != null) encodedText = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The fields after the text are fixed voice settings, sent the same way with every
        // request.
        return RequestBody.create(URL_ENCODED_TYPE, "text=" + encodedText + "&talkID=308&volume=100&speed=80&pitch=96&dict=3");
    }

    /**
     * Cancels pending requests together with their dialog updates, and drops the success listener.
     */
    public void clear() {
        compositeDisposable.clear();
        downloadSuccessListener = null;
    }
}
