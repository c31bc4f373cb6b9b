// Stand-in for Hover 0.9.x (io.mattcarroll.hover.HoverView), a library the registry does not serve.
// Only the members this app and HoverMenuService call.
package io.mattcarroll.hover;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * The floating menu, in a window of its own above other apps. Collapsed, it is just the selected section's
 * tab at the left edge of the screen; a tap on it expands it. Expanded, it fills the screen with a row of all
 * tabs and the selected section's {@link Content} below them; a tap on another tab selects that section, a
 * tap on the selected tab or the back key collapses it. Closing it removes it from the window and tells its
 * owner.
 */
public class HoverView extends LinearLayout {

    private static final int TAB_SIZE_DP = 56;

    private final WindowManager mWindowManager;
    private final Runnable mOnClosed;
    private final LinearLayout mTabStrip;
    private final FrameLayout mContentFrame;

    private HoverMenu mMenu;
    private int mSelectedIndex;
    private Content mShownContent;
    private boolean mExpanded;
    private boolean mInWindow;

    public HoverView(@NonNull Context context, @NonNull WindowManager windowManager, @NonNull Runnable onClosed) {
        super(context);
        mWindowManager = windowManager;
        mOnClosed = onClosed;
        setOrientation(VERTICAL);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentFrame = new FrameLayout(context);
        addView(mContentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenu(@NonNull HoverMenu menu) {
        hideContent();
        mTabStrip.removeAllViews();
        mMenu = menu;
        mSelectedIndex = 0;
        int tabSize = Math.round(TAB_SIZE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.getSectionCount(); i++) {
            View tabView = menu.getSection(i).getTabView();
            if (tabView.getParent() != null) {
                ((ViewGroup) tabView.getParent()).removeView(tabView);
            }
            // The tab's own click listener, if it has one, wins over the holder's.
            FrameLayout tabHolder = new FrameLayout(getContext());
            tabHolder.addView(tabView, new FrameLayout.LayoutParams(tabSize, tabSize));
            final int index = i;
            tabHolder.setOnClickListener(v -> onTabClicked(index));
            mTabStrip.addView(tabHolder);
        }
        show();
    }

    public void expand() {
        mExpanded = true;
        show();
    }

    public void collapse() {
        mExpanded = false;
        show();
    }

    public void close() {
        removeFromWindow();
        mOnClosed.run();
    }

    public void addToWindow() {
        if (!mInWindow) {
            mWindowManager.addView(this, createWindowParams());
            mInWindow = true;
        }
    }

    public void removeFromWindow() {
        hideContent();
        if (mInWindow) {
            mWindowManager.removeView(this);
            mInWindow = false;
        }
    }

    private void onTabClicked(int index) {
        if (!mExpanded) {
            expand();
        } else if (index == mSelectedIndex) {
            collapse();
        } else {
            mSelectedIndex = index;
            show();
        }
    }

    private void show() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setVisibility(mExpanded || i == mSelectedIndex ? VISIBLE : GONE);
        }
        hideContent();
        if (mExpanded && mMenu != null && mSelectedIndex < mMenu.getSectionCount()) {
            mShownContent = mMenu.getSection(mSelectedIndex).getContent();
            View contentView = mShownContent.getView();
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            mContentFrame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mShownContent.isFullscreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentFrame.setVisibility(VISIBLE);
            mShownContent.onShown();
        } else {
            mContentFrame.setVisibility(GONE);
        }
        if (mInWindow) {
            mWindowManager.updateViewLayout(this, createWindowParams());
        }
    }

    private void hideContent() {
        mContentFrame.removeAllViews();
        if (mShownContent != null) {
            Content hidden = mShownContent;
            mShownContent = null;
            hidden.onHidden();
        }
    }

    /**
     * Expanded, the window fills the screen and takes key input (for typing in the content and for back);
     * collapsed, it wraps the tab and lets key input go to the app underneath.
     */
    private WindowManager.LayoutParams createWindowParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        int size = mExpanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                mExpanded ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | (mExpanded ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        return params;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mExpanded && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                collapse();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
