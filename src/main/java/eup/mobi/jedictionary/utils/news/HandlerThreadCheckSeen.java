/*
 * Checks on a background looper whether an article url has been seen, against the easy or
 * difficult store fixed at construction, and reports the answer per holder on the response
 * handler. The newest url bound to each holder lives in a concurrent map, and only the holder
 * travels in the message. The answer is delivered only while the holder is still bound to the same
 * url, and the entry is removed once delivered, so a recycled holder never receives a stale
 * result.
 */
package eup.mobi.jedictionary.utils.news;

import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.utils.MyHandlerMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HandlerThreadCheckSeen<T> extends HandlerThread {
    private static final String TAG = "HandlerThreadCheckSeen";
    /**
     * Message code that marks a seen check for this thread's handler.
     */
    private static final int MESSAGE_CHECK_SEEN = 2;

    private Handler mRequestHandler;
    private ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerCheckSeenListener<T> mHanderListener;

    private boolean isEasy = true;

    public HandlerThreadCheckSeen(Handler responseHandler, boolean isEasy) {
        super(TAG);
        mResponseHandler = responseHandler;
        this.isEasy = isEasy;
    }

    public interface HandlerCheckSeenListener<T> {
        void onChecked(T urlHolder, boolean isSeen);
    }

    public void setHandlerCheckSeenListener(HandlerCheckSeenListener<T> listener) {
        mHanderListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        // Built only once the looper is ready; checks queued before then are stored but not sent.
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_CHECK_SEEN) {
                T urlHolder = (T) message.obj;
                handleRequest(urlHolder);
            }
        });
    }

    /**
     * A null url unbinds the holder. Holders are map keys, so their equals and hashCode decide
     * which requests are treated as the same holder.
     */
    public void queueCheckSeen(T holder, String url) {
        if (url == null) {
            mRequestMap.remove(holder);
        } else {
            mRequestMap.put(holder, url);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_CHECK_SEEN, holder).sendToTarget();
            }
        }
    }

    /**
     * Removes pending messages only; map entries remain, and a check already running can still
     * deliver.
     */
    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_CHECK_SEEN);
    }

    private void handleRequest(final T target) {
        if (target == null) return;
        final String url = mRequestMap.get(target);
        if (url == null) return;

        // The database lookup runs on this worker thread, off the response thread.
        final boolean isSeen = NewsOfflineDB.checkSeen(url, isEasy);
        mResponseHandler.post(() -> {
            // Deliver only while the holder is still bound to the same url
            if (mRequestMap.get(target) != null && mRequestMap.get(target).equals(url)) {
                mRequestMap.remove(target);
                mHanderListener.onChecked(target, isSeen);
            }
        });
    }
}
