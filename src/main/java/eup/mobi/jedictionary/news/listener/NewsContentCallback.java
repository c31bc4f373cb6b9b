/*
 * Reports the progress of fetching one article: loading, the parsed content object, or a failure
 * message.
 */
package eup.mobi.jedictionary.news.listener;

import eup.mobi.jedictionary.news.model.NewsContentJSONObject;

public interface NewsContentCallback {
    void onLoading();
    void onGetContentNewSuccess(NewsContentJSONObject newsContent);
    void onGetContentNewFail(String msg);
}
