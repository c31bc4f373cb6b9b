/*
 * Every size animation goes through animateSize. It animates one layout parameter from the view's
 * current size to a target over 200 ms, then writes a final value. That final value is 0 for
 * collapse, or WRAP_CONTENT for expand, so an expanded view keeps following its content
 * afterwards.
 */
package eup.mobi.jedictionary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Unit conversion, soft keyboard, and animated show/hide of a view by its height or width.
 */
public class LayoutHelper {

    private static final int DURATION = 200;

    public static int dpToPx(float dp, Context context) {
        // For example, at density 1.5, 3 dp is 4.5, which rounds to 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The view may be null (nothing focused yet); then nothing happens. */
    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Grows the view to targetHeight px, or to its content height (wrap_content) when it is -1. */
    public static void expand(View view, int targetHeight) {
        // The view is measured at the parent's exact width so wrapping text gets the height it
        // will have once laid out. Before the parent's first layout its width is 0, and the width
        // is left unconstrained.
        if (targetHeight < 0) {
            int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
            view.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // For example, a content height of 240 animates to 240 px, then the height becomes
        // WRAP_CONTENT.
        animateSize(view, true, targetHeight < 0 ? view.getMeasuredHeight() : targetHeight,
                targetHeight < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : targetHeight, false);
    }

    /** Shrinks the view's height to 0, then hides it. */
    public static void collapse(View view) {
        animateSize(view, true, 0, 0, true);
    }

    /** Grows the view's width back to its content width (wrap_content). */
    public static void expandWidth(View view) {
        // Measured with no width limit, so the target is the content's natural single-line width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        animateSize(view, false, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    /** Shrinks the view's width to 0, then hides it. */
    public static void collapseWidth(View view) {
        animateSize(view, false, 0, 0, true);
    }

    private static void animateSize(View view, boolean height, int to, int finalSize, boolean hideAtEnd) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A GONE view starts from 0 rather than its last laid-out size, so it grows in from
        // nothing.
        int from = view.getVisibility() == View.GONE ? 0 : (height ? view.getHeight() : view.getWidth());
        // Made visible even when collapsing, so the shrink can be seen; it is hidden only in the
        // end listener.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            // The same params object is changed on each frame and set again, which triggers a new
            // layout.
            if (height) params.height = (int) animation.getAnimatedValue();
            else params.width = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the final size and visibility are
                // applied even when the animation is interrupted.
                if (height) params.height = finalSize;
                else params.width = finalSize;
                view.setLayoutParams(params);
                if (hideAtEnd) view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
