/*
 * Delivers a whole loaded list of audio items in one call.
 */
package eup.mobi.jedictionary.news.listener;

import eup.mobi.jedictionary.news.model.AudioItem;

import java.util.List;

public interface ListAudioCallback {
    void execute(List<AudioItem> audioItems);
}
