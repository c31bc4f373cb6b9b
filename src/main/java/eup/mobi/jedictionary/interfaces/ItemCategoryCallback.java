package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Category;

/**
 * Row actions of a category list, each with the category and its adapter position.
 */
public interface ItemCategoryCallback {
    void onItemClick(Category category, int position);

    void onItemEditClick(Category category, int position);

    void onItemDeleteClick(Category category, int position);
}
