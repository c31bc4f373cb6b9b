package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.model.word.VideosJSONObject;

/**
 * Reports the tapped video together with the word it was found for.
 */
public interface ItemVideoCallback {
    void onItemClick(VideosJSONObject.Song video, String word);
}
