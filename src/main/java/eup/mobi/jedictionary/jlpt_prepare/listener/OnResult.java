/*
 * Callback interface for result actions: show answers, edit user name, share.
 */
package eup.mobi.jedictionary.jlpt_prepare.listener;

public interface OnResult {
    void showAnswer();

    void editUserName();

    void shareResult();
}
