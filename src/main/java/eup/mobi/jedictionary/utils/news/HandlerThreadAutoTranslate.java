/*
 * Runs machine translation of Japanese text for list positions on a background looper and hands
 * results to a caller-supplied handler. Callers start the thread, let its looper prepare, set a
 * listener and then queue content per position. The newest content for each position lives in a
 * concurrent map, and only the position travels in the message. The worker makes a blocking OkHttp
 * call into the language code read from preferences, and a null translation from a failure or an
 * empty reply is still delivered.
 */
package eup.mobi.jedictionary.utils.news;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eup.mobi.jedictionary.model.word.GoogleTranslateJSONObject;
import eup.mobi.jedictionary.utils.MyHandlerMessage;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HandlerThreadAutoTranslate extends HandlerThread {
    private static final String TAG = "HandlerThreadAutoTranslate";
    /**
     * Message code that marks a translation request for this thread's handler.
     */
    private static final int MESSAGE_AUTO_TRANSLATE = 222;

    private Handler mRequestHandler;
    /**
     * Newest pending content per position, written by the queuing thread, read on the worker and
     * removed on the response thread, which is why it is a concurrent map.
     */
    private ConcurrentMap<Integer, String> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerAutoTranslateListener mHanderListener;
    private PreferenceHelper preferenceHelper;
    private OkHttpClient client;

    public HandlerThreadAutoTranslate(Handler responseHandler, Context context) {
        super(TAG);
        mResponseHandler = responseHandler;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        client = new OkHttpClient();
    }

    public interface HandlerAutoTranslateListener<T> {
        void onSuccess(int index, String translate);
    }

    public void setHandlerGetTranslateListener(HandlerAutoTranslateListener listener) {
        mHanderListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        // Created here because the looper exists only after the thread has started; until then
        // queueAutoTranslate stores content but sends no message.
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_AUTO_TRANSLATE) {
                handleRequest((Integer) message.obj);
            }
        });
    }

    /**
     * Null content withdraws a position. Queuing one position twice, for example (3, "A") and then
     * (3, "B"), leaves two messages that both translate "B"; the first conditional remove succeeds
     * and delivers, and the second finds the entry gone, so the listener is called once.
     */
    public void queueAutoTranslate(Integer pos, String content) {
        if (content == null) {
            mRequestMap.remove(pos);
        } else {
            mRequestMap.put(pos, content);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_AUTO_TRANSLATE, pos).sendToTarget();
            }
        }
    }

    private void handleRequest(final Integer pos) {
        if (pos == null) return;
        final String content = mRequestMap.get(pos);
        if (content == null) return;

        // Blocking network call on the worker thread; the target language is read again for each
        // request, so a preference change applies to later requests.
        final String translate = getSentencesTrans(
                "ja",
                preferenceHelper.getCurrentLanguageCode(),
                content
        );
        mResponseHandler.post(() -> {
            // Drop the result if the position was withdrawn, already delivered or re-queued with
            // other content meanwhile
            if (!mRequestMap.remove(pos, content))
                return;

            mHanderListener.onSuccess(pos, translate);
        });
    }

    /**
     * Drops queued messages that have not started yet but keeps their map entries; a request
     * already in progress still delivers.
     */
    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_AUTO_TRANSLATE);
    }

    /**
     * Returns only the first sentence's translation, or null on an I/O or JSON syntax failure or
     * when the response has no sentences.
     */
    private String getSentencesTrans(String fromLang, String toLang, String content) {
        try {
            // The content is URL-encoded as UTF-8 and sent as the query text, with the source and
            // target language codes in the same query string.
            String url = String.format("https://translate.googleapis.com/translate_a/single" +
                    "?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca" +
                    "&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s", fromLang, toLang,
                    URLEncoder.encode(content, "UTF-8"));
            Request request = new Request.Builder()
                    .url(url)
                    .header("charset", "UTF-8")
                    .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) " +
                            "AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                    .build();

            Response response = client.newCall(request).execute();
            Gson gson = new Gson();
            ResponseBody body = response.body();
            if (body != null) {
                String bodyJSON = body.string();
                GoogleTranslateJSONObject jsonObject = gson.fromJson(
                        bodyJSON,
                        GoogleTranslateJSONObject.class
                );
                if (jsonObject == null || jsonObject.getSentences() == null
                        || jsonObject.getSentences().isEmpty())
                    return null;
                return jsonObject.getSentences().get(0).getTrans();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
