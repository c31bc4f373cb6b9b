/*
 * Reports a tapped audio path with its position, or a deleted path with its favorite flag.
 */
package eup.mobi.jedictionary.news.listener;

public interface ItemAudioCallback {
    void onItemClick(String pathPlay, int position);
    void onItemDeleted(String pathDeleted, boolean isFavorite);
}
