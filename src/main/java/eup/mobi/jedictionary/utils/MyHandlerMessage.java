package eup.mobi.jedictionary.utils;

import android.os.Handler;
import android.os.Message;

/**
 * A Handler on the looper of the thread that creates it, passing every message to the listener.
 * The HandlerThread* workers build it in onLooperPrepared, each with its own message code.
 */
public class MyHandlerMessage extends Handler {

    private final MessageListener listener;

    public MyHandlerMessage(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.handleMessage(msg);
    }

    public interface MessageListener {
        void handleMessage(Message message);
    }
}
