/*
 * Single-method listener that hands one boolean result back to the caller.
 */
package eup.mobi.jedictionary.news.listener;

public interface BooleanCallback {
    void execute(boolean result);
}
