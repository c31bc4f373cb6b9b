// Stand-in for Hover 0.9.x (io.mattcarroll.hover.Content), a library the registry does not serve.
// Only the members this app calls.
package io.mattcarroll.hover;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * What a section of a {@link HoverMenu} shows below the tabs while the {@link HoverView} is expanded.
 */
public interface Content {

    @NonNull
    View getView();

    /**
     * True to fill the area below the tabs, false to take only the view's own height.
     */
    boolean isFullscreen();

    void onShown();

    void onHidden();
}
