package eup.mobi.jedictionary.view.kanjirecognize;

/**
 * Told by the offline writing pad each time its candidate list changes after a stroke is drawn
 * or undone; the list is read with getKanjiResultList().
 */
public interface AddingStrokeListener {
    void onStrokeAddListener();
}
