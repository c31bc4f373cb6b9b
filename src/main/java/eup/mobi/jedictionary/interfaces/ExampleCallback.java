package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Example;

/**
 * Reports the example sentence that was tapped.
 */
public interface ExampleCallback {
    void execute(Example example);
}
