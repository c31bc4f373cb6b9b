/*
 * Single-method callback to start, with a flag telling whether to start now.
 */
package eup.mobi.jedictionary.jlpt_prepare.listener;

public interface OnStart {
    void start(boolean startNow);
}
