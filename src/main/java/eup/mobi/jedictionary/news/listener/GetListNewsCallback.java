/*
 * Listener for loading a news list: a loading state, a failure message, or the loaded items.
 */
package eup.mobi.jedictionary.news.listener;

import eup.mobi.jedictionary.news.model.BaseNewsItem;

import java.util.List;

public interface GetListNewsCallback {
    void onGetFail(String msg);
    void onLoading();
    void onGetListNewsSuccess(List<BaseNewsItem> items);
}
