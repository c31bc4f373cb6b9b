package eup.mobi.jedictionary.interfaces;

/**
 * An action with no argument.
 */
public interface VoidCallback {
    void execute();
}
