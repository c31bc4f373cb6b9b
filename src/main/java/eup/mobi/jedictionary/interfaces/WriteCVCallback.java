package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.view.handwrite.Ink;

import java.util.List;

/**
 * WriteCV các hàm tương tác cho Quick Search
 */

public interface WriteCVCallback {
    /**
     * Called with the current strokes plus the page and maxPage counters.
     */
    void onSearchResult(int page, int maxPage, List<Ink> inks);
}
