/*
 * A one-method listener that hands a single Word to its caller.
 */
package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Word;

/**
 * Passes one word.
 */
public interface WordCallback {
    void execute(Word word);
}
