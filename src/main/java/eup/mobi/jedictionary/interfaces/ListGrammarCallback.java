package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Grammar;

import java.util.List;

/**
 * Reports a grammar search: the loading state, the results with their query, or a failure message.
 */
public interface ListGrammarCallback {
    void onLoading();

    void onGetGrammarSuccess(List<Grammar> grammars, String query);

    void onGetGrammarFail(String message);
}
