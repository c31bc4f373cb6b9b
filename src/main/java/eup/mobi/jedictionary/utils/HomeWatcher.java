/*
 * Keeps one broadcast receiver for the close-system-dialogs broadcast and turns its reason extra
 * into the listener's two callbacks. The watching flag makes startWatch and stopWatch safe to
 * repeat: no double registration, and no unregistering of a receiver that was never registered,
 * which Android rejects with an exception.
 */
package eup.mobi.jedictionary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import eup.mobi.jedictionary.interfaces.OnHomePressedListener;

/**
 * Reports presses of the Home and Recent-apps keys, which the system announces by closing its
 * dialogs with the reason "homekey" or "recentapps". Watch between startWatch and stopWatch.
 */
public class HomeWatcher {

    private final Context context;
    /**
     * Can be set or replaced at any time; while it is null, broadcasts are dropped.
     */
    private OnHomePressedListener listener;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Any other reason, or a broadcast with no reason extra, is ignored.
            if (listener == null || reason == null) return;
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) return;
        // Registered on the constructor's context, so stopWatch on this same instance must run
        // before that context goes away.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        watching = true;
    }

    public void stopWatch() {
        if (!watching) return;
        context.unregisterReceiver(receiver);
        watching = false;
    }
}
