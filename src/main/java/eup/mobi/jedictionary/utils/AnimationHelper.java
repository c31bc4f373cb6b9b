package eup.mobi.jedictionary.utils;

import android.view.View;

import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;

/**
 * Press feedback: the view shrinks to the given scale and back, then the callback runs. A new press
 * during the animation cancels it, so its callback does not run twice.
 */
public class AnimationHelper {

    private static final long DURATION = 80;
    private static final float DEFAULT_SCALE = 0.94f;

    public static void ScaleAnimation(View view, VoidCallback callback, float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(() -> {
                    if (callback != null) callback.execute();
                }));
    }

    public static void ScaleAnimation(View view, StringCallback callback, String value) {
        ScaleAnimation(view, () -> {
            if (callback != null) callback.execute(value);
        }, DEFAULT_SCALE);
    }

    public static void ScaleAnimation(View view, IntegerCallback callback, int value) {
        ScaleAnimation(view, () -> {
            if (callback != null) callback.execute(value);
        }, DEFAULT_SCALE);
    }
}
