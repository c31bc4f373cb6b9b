package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Example;

import java.util.List;

/**
 * Delivers the example sentences found for a word.
 */
public interface GetExampleCallback {
    void onGetWordExampleSuccess(List<Example> examples);
}
