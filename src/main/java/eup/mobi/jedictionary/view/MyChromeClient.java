package eup.mobi.jedictionary.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * WebChromeClient for the article WebView: a video the page puts in full screen is shown over the
 * whole activity, with the system bars hidden, until the page or the user leaves full screen.
 */
public class MyChromeClient extends WebChromeClient {
    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;
    private int systemUiVisibility;

    public MyChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            // already in full screen: refuse a second one
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        customView = view;
        customViewCallback = callback;
        systemUiVisibility = decor.getSystemUiVisibility();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        decor.setSystemUiVisibility(systemUiVisibility);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
