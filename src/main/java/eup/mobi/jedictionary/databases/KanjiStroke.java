/*
 * Holds one row of the kanji_stroke table: a kanji string, which is the table's primary key, and
 * its svg text, read and written through KanjiStroke_Table.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class KanjiStroke extends BaseModel {
    private String kanji;
    private String svg;

    public KanjiStroke() {
    }

    public KanjiStroke(String kanji, String svg) {
        this.kanji = kanji;
        this.svg = svg;
    }

    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }
}
