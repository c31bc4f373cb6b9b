/*
 * Plain data holder for a saved entry, with one constructor for just the dictionary id, type and
 * texts, and one that adds the category, date and remember flag. Neither constructor sets id, so
 * it stays 0 until setId is called.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One `entry` row: a word or kanji saved in a category. type is "word" or "kanji"; id_entry is
 * the id of the word or kanji in the dictionary. Flash cards also pass entries around as Gson
 * JSON, so every field here is plain data.
 */
public class Entry extends BaseModel {
    /**
     * Row id of this entry itself, separate from id_entry, and left at 0 by both constructors.
     */
    private int     id;
    private int     id_category;
    private int     id_entry;
    private String  type;
    private String  word;
    private String  phonetic;
    private String  mean;
    private String  date;
    /**
     * False unless it is set by the full constructor or by setRemember.
     */
    private boolean remember;

    public Entry() {
    }

    /**
     * Leaves id_category at 0, date null and remember false, so those must be set separately if
     * they are needed.
     */
    public Entry(int id_entry, String type, String word, String phonetic, String mean) {
        this.id_entry = id_entry;
        this.type = type;
        this.word = word;
        this.phonetic = phonetic;
        this.mean = mean;
    }

    /**
     * Full form for when the category is known. id is still not set here.
     */
    public Entry(int id_category, int id_entry, String type, String word, String phonetic, String mean, String date, boolean remember) {
        this.id_category = id_category;
        this.id_entry = id_entry;
        this.type = type;
        this.word = word;
        this.phonetic = phonetic;
        this.mean = mean;
        this.date = date;
        this.remember = remember;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_category() {
        return id_category;
    }

    public void setId_category(int id_category) {
        this.id_category = id_category;
    }

    public int getId_entry() {
        return id_entry;
    }

    public void setId_entry(int id_entry) {
        this.id_entry = id_entry;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }
}
