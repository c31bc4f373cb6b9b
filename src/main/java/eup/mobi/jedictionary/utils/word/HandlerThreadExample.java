/*
 * Looks up example sentences for words on a dedicated background thread and hands them back
 * through a supplied Handler, keyed by an arbitrary target. queueGetExample records the latest
 * word for a target in a concurrent map and posts a message. Once the looper is prepared, the
 * worker reads that word, queries the database, and posts the examples back. Delivery happens only
 * if the target still maps to the same word, so results for a re-queued or cancelled target are
 * dropped.
 */
package eup.mobi.jedictionary.utils.word;

import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.utils.MyHandlerMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HandlerThreadExample<T> extends HandlerThread {
    private static final String TAG = "HandlerThreadExample";
    private static final int MESSAGE_EXAMPLE = 4;

    private Handler mRequestHandler;
    private Handler mResponseHandler;
    private HandlerExampleListener<T> mHandlerListener;
    /**
     * Holds the latest requested word per target; both the worker thread and the response-side
     * check read it.
     */
    private ConcurrentMap<T, Word> mRequestMap = new ConcurrentHashMap<>();

    public HandlerThreadExample(Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
    }

    public void setHandlerExampleListener(HandlerExampleListener<T> handlerExampleListener) {
        mHandlerListener = handlerExampleListener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(message -> {
            if(message.what == MESSAGE_EXAMPLE) {
                @SuppressWarnings("unchecked")
                T target = (T)message.obj;
                handleRequest(target);
            }
        });
    }

    /**
     * A null word cancels the target. Before onLooperPrepared only the map is updated and no
     * message is sent, so such a request is handled only when the target is queued again.
     */
    public void queueGetExample(T target, Word word) {
        if(word == null)
            mRequestMap.remove(target);
        else {
            mRequestMap.put(target, word);
            if(mRequestHandler!=null)
                mRequestHandler.obtainMessage(MESSAGE_EXAMPLE, target)
                        .sendToTarget();
        }
    }

    /**
     * Drops pending messages but keeps map entries; mRequestHandler is null until onLooperPrepared
     * has run, so this must not be called earlier.
     */
    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_EXAMPLE);
    }

    private void handleRequest(final T target) {
        if(target==null)
            return;

        final Word word = mRequestMap.get(target);
        if(word == null)
            return;

        // Runs on the worker thread; a null result posts nothing back and leaves the target's map
        // entry in place.
        final List<Example> examples = MaziiDictDB.getWordExamplesQuery(word);
        if(examples==null)
            return;

        mResponseHandler.post(() -> {
            // skip if the target was re-queued with another word meanwhile
            Word current = mRequestMap.get(target);
            if(current==null || !current.equals(word))
                return;
            mRequestMap.remove(target);
            mHandlerListener.onGetExampleSuccess(target, examples);
        });
    }

    public interface HandlerExampleListener<T>{
        void onGetExampleSuccess(T target, List<Example> examples);
    }
}
