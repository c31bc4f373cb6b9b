package eup.mobi.jedictionary.interfaces;

import android.view.View;

import eup.mobi.jedictionary.databases.HistoryWord;

/**
 * Row actions of a search history list.
 */
public interface ItemHistoryCallback {
    void itemClick(HistoryWord word);

    void onClickRemove(View view, HistoryWord word, int position);
}
