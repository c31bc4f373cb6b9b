package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Category;

import java.util.List;

/**
 * Reports a category list load: the loading state, the categories, or a failure message.
 */
public interface GetCategoryCallback {
    void onLoading();

    void onGetCategorySuccess(List<Category> categories);

    void onGetCategoryFail(String message);
}
