/*
 * Slides a bottom view out of sight when nested content scrolls forward and brings it back when
 * the content scrolls back. onLayoutChild records the view's height on each layout pass.
 * onStartNestedScroll accepts only vertical scrolls, so onNestedScroll sees only those, and the
 * sign of the consumed vertical distance picks the direction.
 */
package eup.mobi.jedictionary.view.bottombehavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomViewBehavior extends CoordinatorLayout.Behavior<View> {

    private int height;

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Refreshed on every layout, so slideDown moves the view by exactly its current height;
        // before the first layout this is 0 and nothing moves.
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A consumed distance of 0 triggers no change.
        if (dyConsumed > 0) {
            slideDown(child);
        } else if (dyConsumed < 0) {
            slideUp(child);
        }
    }

    private void slideUp(View child) {
        // Clears any Animation set on the view before starting a new 200 ms translation from
        // wherever it currently is.
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(View child) {
        child.clearAnimation();
        child.animate().translationY(this.height).setDuration(200);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The check is for exact equality, so a scroll that reports both vertical and horizontal
        // axes is not accepted.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
