/*
 * Reports a chosen news item together with its list position.
 */
package eup.mobi.jedictionary.news.listener;

import eup.mobi.jedictionary.news.model.BaseNewsItem;

public interface ItemNewsCallback {
    void execute(BaseNewsItem newsItem, int position);
}
