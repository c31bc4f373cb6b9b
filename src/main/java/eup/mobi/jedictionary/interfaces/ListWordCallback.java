package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Word;

import java.util.List;

/**
 * Reports a word search: the loading state, the words with the query and its converted form, or a
 * failure message.
 */
public interface ListWordCallback {
    void onLoading();

    void onGetListWordSuccess(List<Word> words, String query, String converted);

    void onGetListWordFail(String message);
}
