package eup.mobi.jedictionary.interfaces;

/**
 * Passes one int, such as a clicked position or a count.
 */
public interface IntegerCallback {
    void execute(int value);
}
