package eup.mobi.jedictionary.utils.jlpt_prepare;

import android.os.Handler;
import android.os.HandlerThread;

import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.jlpt_prepare.model.JLPTTestJsonObject.DataTest;
import eup.mobi.jedictionary.utils.MyHandlerMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A background thread that reads the saved progress of a test (score, passed, saved state, time
 * left) from the jlpt_test table, keyed by a holder of type T, and posts it through the response
 * handler.
 */
public class HandlerThreadJLPT<T> extends HandlerThread {
    private static final String TAG = "HandlerThreadJLPT";
    private static final int MESSAGE_DATA_TEST = 3;

    private Handler mRequestHandler;
    /**
     * Maps each holder to the test it is currently bound to. Rebinding a holder replaces its entry.
     */
    private ConcurrentMap<T, DataTest> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;
    private HandlerJLPTListener<T> mHandlerListener;

    public HandlerThreadJLPT(Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
    }

    public interface HandlerJLPTListener<T> {
        void onDataTest(T target, DataTest dataTest);
    }

    public void setHandlerJLPTListener(HandlerJLPTListener<T> listener) {
        mHandlerListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(message -> {
            if (message.what == MESSAGE_DATA_TEST) {
                @SuppressWarnings("unchecked")
                T target = (T) message.obj;
                handleRequest(target);
            }
        });
    }

    /**
     * A null test unbinds the holder without sending a message.
     */
    public void queueDataTest(T holder, DataTest dataTest) {
        if (dataTest == null) {
            mRequestMap.remove(holder);
        } else {
            mRequestMap.put(holder, dataTest);
            if (mRequestHandler != null) {
                mRequestHandler.obtainMessage(MESSAGE_DATA_TEST, holder).sendToTarget();
            }
        }
    }

    public void clearQueue() {
        if (mRequestHandler != null) mRequestHandler.removeMessages(MESSAGE_DATA_TEST);
    }

    private void handleRequest(final T target) {
        if (target == null) return;
        final DataTest dataTest = mRequestMap.get(target);
        if (dataTest == null) return;

        // The row is copied onto the same DataTest object.
        MyWordDB.getDataTest(dataTest);
        mResponseHandler.post(() -> {
            // Deliver only while the holder is still bound to the same test
            if (mRequestMap.get(target) == dataTest) {
                mRequestMap.remove(target);
                if (mHandlerListener != null) mHandlerListener.onDataTest(target, dataTest);
            }
        });
    }
}
