/*
 * Mutable holder for a dictionary entry's emoji, database name, language and file name. The class
 * only stores these four strings and exposes a getter and setter for each, with no validation or
 * defaults.
 */
package eup.mobi.jedictionary.model;

public class DictionaryItem {
    private String dbName;
    private String emoji;
    private String language;
    private String fileName;

    /**
     * The constructor takes emoji first and dbName second, which is not the field order, so
     * swapped call arguments would compile silently.
     */
    public DictionaryItem(String emoji,String dbName, String language,String fileName) {
        this.emoji = emoji;
        this.dbName = dbName;
        this.language = language;
        this.fileName = fileName;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
