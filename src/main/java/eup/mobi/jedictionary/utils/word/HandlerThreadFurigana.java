/*
 * Converts sentences to display text, with or without furigana, on a background HandlerThread and
 * returns the result through a supplied Handler, keyed by an arbitrary target. The conversion
 * routine is fixed at construction by type, while the furigana preference is read again for each
 * request. As in HandlerThreadExample, a concurrent map holds the latest sentence per target, and
 * the worker converts whatever sentence the map holds when it handles the message. The response
 * side delivers only if the target still maps to that same sentence.
 */
package eup.mobi.jedictionary.utils.word;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.utils.MyHandlerMessage;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HandlerThreadFurigana <T> extends HandlerThread {
    private static final String TAG = "HandlerThreadFurigana";
    private static final int MESSAGE_FURIGANA = 1;

    private Handler mRequestHandler;
    private Handler mResponseHandler;
    private HandlerFuriganaListener<T> mHanderListener;
    /**
     * Latest sentence requested per target; the response thread also checks it to reject outdated
     * conversions.
     */
    private ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private int type; //type = 0 (news), type = 2 (grammar), otherwise sentence
    private PreferenceHelper preferenceHelper;

    public HandlerThreadFurigana(Handler responseHandler, Context context, int type) {
        super(TAG);
        mResponseHandler = responseHandler;
        // isShowFurigana() is read during each conversion, so a preference change affects requests
        // handled after the change.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        this.type = type;
    }

    public void setHandlerFuriganaListener(HandlerFuriganaListener<T> handlerFuriganaListener) {
        mHanderListener = handlerFuriganaListener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(message -> {
            if(message.what == MESSAGE_FURIGANA) {
                @SuppressWarnings("unchecked")
                T target = (T)message.obj;
                handleRequest(target);
            }
        });
    }

    /**
     * A null sentence cancels the target. If the same target is queued twice with one sentence,
     * both messages convert it; the first delivery removes the entry, and the second then finds
     * none and is skipped.
     */
    public void queueConvertFurigana(T target, String sentence) {
        if(sentence == null)
            mRequestMap.remove(target);
        else {
            mRequestMap.put(target, sentence);
            if(mRequestHandler!=null)
                mRequestHandler.obtainMessage(MESSAGE_FURIGANA, target)
                        .sendToTarget();
        }
    }

    /**
     * Drops pending messages only; map entries stay, and mRequestHandler must already exist.
     */
    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_FURIGANA);
    }

    private void handleRequest(final T target) {
        if(target==null)
            return;

        final String sentence = mRequestMap.get(target);
        if(sentence == null)
            return;
        String finalSentence;
        // Type 1 and every unlisted value use the same conversion; for example, type 5 gives the
        // same result as type 1.
        switch (type) {
            case 0:
                finalSentence = getNewsTitle(sentence);
                break;
            case 2:
                finalSentence = StringHelper.getExampleGrammar(sentence, preferenceHelper.isShowFurigana());
                break;
            case 1:
                finalSentence = StringHelper.getSentence(sentence, preferenceHelper.isShowFurigana());
                break;
            default:
                finalSentence = StringHelper.getSentence(sentence, preferenceHelper.isShowFurigana());
        }
        mResponseHandler.post(() -> {
            // skip if the target was re-queued with another sentence meanwhile
            String current = mRequestMap.get(target);
            // A missing entry means the target was cancelled after its conversion started, so it
            // gets no text.
            if(current == null || !current.equals(sentence))
                return;
            mRequestMap.remove(target);
            mHanderListener.onFuriganaConverted(target, finalSentence);
        });
    }

    /**
     * Picks between html2Furigana and html2String according to the current furigana preference.
     */
    private String getNewsTitle(String title) {
        if(preferenceHelper.isShowFurigana())
            return StringHelper.html2Furigana(title);
        return StringHelper.html2String(title);
    }

    public interface HandlerFuriganaListener <T>{
        void onFuriganaConverted(T target, String furigana);
    }
}
