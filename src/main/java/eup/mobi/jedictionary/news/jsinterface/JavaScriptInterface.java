/*
 * Bridges calls from page JavaScript in a WebView to app callbacks. Each annotated method forwards
 * its argument or event to the callback set at construction: text clicks go to stringCallback, and
 * play and pause go to the two video callbacks, which only the three-argument constructor assigns.
 */
package eup.mobi.jedictionary.news.jsinterface;

import android.webkit.JavascriptInterface;

import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;

public class JavaScriptInterface {

    /**
     * Protected so that subclasses reuse the same text-click handler.
     */
    protected StringCallback stringCallback;
    private VoidCallback onPlayVideoCallback;
    private VoidCallback onPauseVideoCallback;

    public JavaScriptInterface(StringCallback stringCallback){this.stringCallback = stringCallback;}
    public JavaScriptInterface(StringCallback stringCallback,VoidCallback onPlayVideoCallback,VoidCallback onPauseVideoCallback){
        this.stringCallback = stringCallback;
        this.onPlayVideoCallback = onPlayVideoCallback;
        this.onPauseVideoCallback = onPauseVideoCallback;
    }

    @JavascriptInterface
    public void onClickText(String text) {
        stringCallback.execute(text);
    }
    @JavascriptInterface
    public void onPlayVideo() {
        onPlayVideoCallback.execute();
    }
    @JavascriptInterface
    public void onPauseVideo() {
        onPauseVideoCallback.execute();
    }

}
