/*
 * Extends the text-click bridge with three methods that pass a translation text area's events from
 * page JavaScript to one TextAreaCallback, handing each string over unchanged. Only the
 * one-argument super constructor is called, so the video callbacks stay unset here.
 */
package eup.mobi.jedictionary.news.jsinterface;

import android.webkit.JavascriptInterface;

import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.news.listener.TextAreaCallback;

public class JavaScriptInterfaceTranslate extends JavaScriptInterface {

    private TextAreaCallback textareaCallback;


    public JavaScriptInterfaceTranslate(StringCallback stringCallback, TextAreaCallback textareaCallback){
        super(stringCallback);
        this.textareaCallback = textareaCallback;
    }

    @JavascriptInterface
    public void checkInput(String html) {
        textareaCallback.checkInput(html);
    }

    @JavascriptInterface
    public void onInputChange(String content) {
        textareaCallback.onInputChange(content);
    }

    @JavascriptInterface
    public void onFocusChange(String status) {
        textareaCallback.onFocusChange(status);
    }


}
