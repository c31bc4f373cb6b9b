package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.HistoryWord;

import java.util.List;

/**
 * Reports a history load: the words, or a failure message.
 */
public interface GetHistoryCallback {
    void onSuccess(List<HistoryWord> words);

    void onFail(String message);
}
