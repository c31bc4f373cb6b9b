package eup.mobi.jedictionary.interfaces;

/**
 * Passes one string, such as a word to search or a text to speak.
 */
public interface StringCallback {
    void execute(String text);
}
