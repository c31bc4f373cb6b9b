/*
 * Fetches item counts for categories on its own looper thread and hands each number back through a
 * caller-supplied response handler. A concurrent map shared by both threads holds the latest
 * category for each target. The worker message carries only the target. The response side delivers
 * a count only if that target still maps to the same category, so superseded or cancelled requests
 * are dropped.
 */
package eup.mobi.jedictionary.utils.word;

import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.utils.MyHandlerMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class HandlerThreadNumItemCategory<T> extends HandlerThread {

    private static final String TAG = "HandlerThreadNumItemCategory";
    private static final int MESSAGE_CATEGORY = 444;

    private Handler mRequestHandler;
    private ConcurrentMap<T, Integer> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerCategoryListener<T> mHanderListener;

    public HandlerThreadNumItemCategory(Handler mResponseHandler) {
        super(TAG);
        this.mResponseHandler = mResponseHandler;
    }

    public void setHandlerCategoryListener(HandlerCategoryListener<T> mHanderListener) {
        this.mHanderListener = mHanderListener;
    }

    @Override
    protected void onLooperPrepared() {
        // The request handler is built only once the looper exists, so requests queued before the
        // thread starts update the map but schedule no work.
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_CATEGORY) {
                handleRequest((T) message.obj);
            }
        });
    }

    public void queueGetNumItemCategory(T target, Integer category) {
        if (category == null) {
            // A null category cancels the request: the map entry goes, and any message already
            // queued for this target finds nothing in handleRequest.
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, category);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_CATEGORY, target).sendToTarget();
            }
        }
    }

    public void clearQueue() {
        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MESSAGE_CATEGORY);
        }
    }

    private void handleRequest(final T target) {
        if (target == null) {
            return;
        }

        // The category is read from the map rather than the message, so a request re-queued
        // several times is looked up with its latest value.
        final Integer category = mRequestMap.get(target);
        if (category == null) {
            return;
        }

        int num = (int) MyWordDB.getNumberItemCategory(category);

        mResponseHandler.post(() -> {
            Integer currentCategory = mRequestMap.get(target);
            // Example: a target is queued with 3, then re-queued with 5 before this runs; the map
            // now holds 5, so the count computed for 3 is discarded and the later request reports
            // instead.
            if (currentCategory == null || !currentCategory.equals(category)) {
                return;
            }
            mRequestMap.remove(target);
            mHanderListener.onGetNumberItemSuccess(target, num);
        });
    }

    public interface HandlerCategoryListener<T> {
        void onGetNumberItemSuccess(T target, int numItem);
    }
}
