/*
 * Fetches synsets for a Japanese word on its own looper thread through GetTranslateHelper and
 * returns the list to a listener via a caller-supplied response handler. A concurrent map keeps
 * the latest word for each target, and worker messages carry only the target. The posted result is
 * delivered only if the map still holds the same word object, and the listener must be set before
 * any result arrives.
 */
package eup.mobi.jedictionary.utils.word;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.model.word.GoogleTranslateJSONObject;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.MyHandlerMessage;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.OkHttpClient;

public class HandlerThreadSynsets<T> extends HandlerThread {

    private static final String TAG = "HandlerThreadSynsets";
    private static final int MESSAGE_SYNSET = 3;

    private PreferenceHelper preferenceHelper;
    private Handler mRequestHandler;
    private ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerSynsetsListener<T> mHanderListener;
    private OkHttpClient client = new OkHttpClient();

    public HandlerThreadSynsets(Handler mResponseHandler, Context context) {
        super(TAG);
        this.mResponseHandler = mResponseHandler;

        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    public void setHandlerSynsetsListener(HandlerSynsetsListener<T> mHanderListener) {
        this.mHanderListener = mHanderListener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_SYNSET) {
                handleRequest((T) message.obj);
            }
        });
    }

    public void queueDownloadSynsets(T target, String word) {
        if (word == null) {
            // A null word cancels the pending lookup for the target without touching messages
            // already queued; handleRequest then finds no entry and does nothing.
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, word);
            // Until onLooperPrepared has run this handler is null, so the word is stored but no
            // lookup is scheduled.
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_SYNSET, target).sendToTarget();
            }
        }
    }

    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_SYNSET);
    }

    private void handleRequest(final T target) {
        if (target == null) {
            return;
        }

        final String word = mRequestMap.get(target);
        if (word == null) {
            return;
        }

        String currentLanguageTranslate = LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName());
        // The source language is fixed at "ja"; the target comes from the current database's
        // language code, with "en" substituted when that code is "ja".
        List<GoogleTranslateJSONObject.Synset> synsetsList = GetTranslateHelper.getSynsetsWithWord("ja", currentLanguageTranslate.equals("ja") ? "en" : currentLanguageTranslate, word, client);

        mResponseHandler.post(() -> {
            // The comparison is by reference, so only the exact String instance read above passes;
            // a re-queue or cancel for this target in the meantime causes this result to be
            // dropped.
            if (mRequestMap.get(target) != word) {
                return;
            }
            mRequestMap.remove(target);
            mHanderListener.onChecked(target, synsetsList);
        });
    }

    public interface HandlerSynsetsListener<T> {
        void onChecked(T target, List<GoogleTranslateJSONObject.Synset> mSynsets);
    }
}
