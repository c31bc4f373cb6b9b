package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Entry;

import java.util.List;

/**
 * Reports the load of a category's entries: the loading state, the entries, or a failure message.
 */
public interface GetEntryCallback {
    void onLoading();

    void onSuccess(List<Entry> entries);

    void onFail(String message);
}
