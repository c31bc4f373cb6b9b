/*
 * Delivers one selected LanguageItem to the listener in one call.
 */
package eup.mobi.jedictionary.news.listener;

import eup.mobi.jedictionary.model.LanguageItem;

public interface LanguageItemCallback {
    void execute(LanguageItem languageItem);
}
