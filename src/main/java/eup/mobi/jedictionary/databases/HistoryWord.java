package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One `history` row: a searched text, when it was searched (millis) and the search tab it came
 * from (0 word, 1 kanji, 2 sentence, 3 grammar, 4 translated text). id is assigned by the database.
 */
public class HistoryWord extends BaseModel {
    private int    id;
    private String word;
    private long   date;
    private int    type;

    public HistoryWord() {
    }

    public HistoryWord(String word, long date, int type) {
        this.word = word;
        this.date = date;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
