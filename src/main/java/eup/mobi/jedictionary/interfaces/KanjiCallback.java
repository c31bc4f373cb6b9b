package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Kanji;

/**
 * Reports the kanji picked in a list.
 */
public interface KanjiCallback {
    void onKanjiSelected(Kanji kanji);
}
