// Stand-in for Hover 0.9.x (io.mattcarroll.hover.window.HoverMenuService), a library the registry does not
// serve. Only the members this app calls or overrides.
package io.mattcarroll.hover.window;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.overlay.OverlayPermission;

/**
 * A foreground service that, on its first start, puts a {@link HoverView} in a window above other apps
 * and hands it to the subclass. Closing the view stops the service; stopping the service removes the
 * view. Without the overlay permission the service stops at once.
 */
public abstract class HoverMenuService extends Service {

    private static final String TAG = "HoverMenuService";

    private HoverView mHoverView;
    private boolean mIsRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification foregroundNotification = getForegroundNotification();
        if (foregroundNotification != null) {
            startForeground(getForegroundNotificationId(), foregroundNotification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(getApplicationContext())) {
            Log.e(TAG, "Cannot display a Hover menu in a Window without the draw overlay permission.");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent == null) {
            Log.e(TAG, "Received null Intent. Not creating Hover menu.");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!mIsRunning) {
            mIsRunning = true;
            mHoverView = new HoverView(getContextForHoverMenu(),
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE), this::stopSelf);
            mHoverView.addToWindow();
            onHoverMenuLaunched(intent, mHoverView);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mIsRunning) {
            mHoverView.removeFromWindow();
            mIsRunning = false;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected Context getContextForHoverMenu() {
        return this;
    }

    @NonNull
    protected HoverView getHoverView() {
        return mHoverView;
    }

    protected abstract int getForegroundNotificationId();

    @Nullable
    protected abstract Notification getForegroundNotification();

    protected abstract void onHoverMenuLaunched(@NonNull Intent intent, @NonNull HoverView hoverView);
}
