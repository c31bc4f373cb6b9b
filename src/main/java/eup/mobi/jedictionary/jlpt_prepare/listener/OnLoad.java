/*
 * Single-method callback signalling that loading finished for a position.
 */
package eup.mobi.jedictionary.jlpt_prepare.listener;

public interface OnLoad {
    void finished(int pos);
}
