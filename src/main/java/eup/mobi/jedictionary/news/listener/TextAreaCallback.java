/*
 * Receives a text area's input check, content changes and focus status, each as a string.
 */
package eup.mobi.jedictionary.news.listener;

public interface TextAreaCallback {
    void checkInput(String html);
    void onInputChange(String html);
    void onFocusChange(String status);
}
