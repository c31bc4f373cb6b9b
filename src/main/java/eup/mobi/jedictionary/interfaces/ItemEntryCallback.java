package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Entry;

/**
 * Row actions of an entry list.
 */
public interface ItemEntryCallback {
    void onItemClick(Entry entry);

    void onDelete(Entry entry, int position);
}
