package eup.mobi.jedictionary.interfaces;

import android.view.View;

import eup.mobi.jedictionary.databases.HistoryWord;

/**
 * Row actions of the translation history list.
 */
public interface ItemTranslateHistoryCallback {
    void onItemClick(View view, int position);

    void onDelete(HistoryWord historyWord, int position);

    void onDeleteAll();
}
