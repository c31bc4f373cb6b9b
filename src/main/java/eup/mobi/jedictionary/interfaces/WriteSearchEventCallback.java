package eup.mobi.jedictionary.interfaces;

/**
 * WriteSearch Các hàm tương tác cho Quick Search
 */

public interface WriteSearchEventCallback {
    /**
     * query may be empty when no handwriting candidate exists.
     */
    void onSearch(String query);

    void onBackspace();

    void onSelectWord(String query);
}
