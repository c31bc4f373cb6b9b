package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Kanji;

import java.util.List;

/**
 * Reports a kanji search: the loading state, the results with their query, or a failure message.
 */
public interface ListKanjiCallback {
    void onLoading();

    void onGetKanjiSuccess(List<Kanji> kanjis, String query);

    void onGetKanjiFail(String message);
}
