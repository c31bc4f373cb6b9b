package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.Category;

/**
 * Result of the group name dialog: a picked or newly created category, or a rename at a position.
 */
public interface CategoryCallback {
    void execute(Category category);

    void onEditSuccess(int position, String newName);
}
