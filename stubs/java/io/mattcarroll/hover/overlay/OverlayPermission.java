// Stand-in for Hover 0.9.x (io.mattcarroll.hover.overlay.OverlayPermission), a library the registry does not
// serve. Only the members this app calls.
package io.mattcarroll.hover.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * The "draw over other apps" permission a floating menu needs.
 */
public class OverlayPermission {

    /**
     * Opens the system screen where the user grants this app the overlay permission.
     */
    public static Intent createIntentToRequestOverlayPermission(@NonNull Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Before Android M the permission is granted at install time.
     */
    public static boolean hasRuntimePermissionToDrawOverlay(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
