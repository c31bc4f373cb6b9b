/*
 * Builds a verb's conjugation table on its own looper thread and delivers it to a listener through
 * a caller-supplied response handler. VerbTable is initialised in the constructor, before any
 * lookup can run. A concurrent map keeps the latest Word for each target, and the worker message
 * carries only the target. The result is posted back only if the target still maps to an equal
 * Word.
 */
package eup.mobi.jedictionary.utils.word;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.model.word.VerbObj;
import eup.mobi.jedictionary.utils.MyHandlerMessage;
import eup.mobi.jedictionary.utils.VerbTable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HandlerThreadVerbTable<T> extends HandlerThread {

    private static final String TAG = "HandlerThreadVerbTable";
    private static final int MESSAGE_VERB = 111;

    private Handler mRequestHandler;
    private ConcurrentMap<T, Word> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerThreadVerbTableListener<T> mHandlerListener;
    private Context context;

    public HandlerThreadVerbTable(Handler mResponseHandler, Context context) {
        super(TAG);
        this.mResponseHandler = mResponseHandler;
        this.context = context;
        VerbTable.init();
    }

    public void setHandlerThreadVerbTableListener(HandlerThreadVerbTableListener<T> mHandlerListener) {
        this.mHandlerListener = mHandlerListener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_VERB) {
                handleRequest((T) message.obj);
            }
        });
    }

    public void queueConvertVerbTable(T target, Word word) {
        if (word == null) {
            // A null Word cancels any pending conversion for the target.
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, word);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_VERB, target).sendToTarget();
            }
        }
    }

    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_VERB);
    }

    private void handleRequest(final T target) {
        if (target == null) {
            return;
        }

        final Word word = mRequestMap.get(target);
        // Words without text are skipped entirely, so the listener never hears about them and
        // their map entry stays until replaced or cancelled.
        if (word == null || word.getWord() == null) {
            return;
        }

        // The table is built before posting, so the response thread only compares and delivers.
        List<VerbObj> listVerb = VerbTable.getListConjugationTableOfVerb(word.getWord(), word.getPhonetic(), word.getMeans(), context);

        mResponseHandler.post(() -> {
            Word word1 = mRequestMap.get(target);

            // Staleness uses Word.equals: a target re-queued with an equal Word still receives
            // this table, while a different Word or a cancel drops it.
            if (word1 == null || !word1.equals(word)) {
                return;
            }

            mRequestMap.remove(target);
            mHandlerListener.onVerbTableConverted(target, listVerb);
        });
    }

    public interface HandlerThreadVerbTableListener<T> {
        void onVerbTableConverted(T target, List<VerbObj> listVerb);
    }
}
