package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Example;

import java.util.List;

/**
 * Reports a sentence search: the loading state, the examples with the query and its converted
 * form, or a failure message.
 */
public interface ListSentenceCallback {
    void onLoading();

    void onGetSentenceSuccess(List<Example> examples, String query, String converted);

    void onGetSentenceFail(String message);
}
