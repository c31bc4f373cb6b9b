package eup.mobi.jedictionary.interfaces;

import eup.mobi.jedictionary.databases.KanjiStroke;

import java.util.List;

/**
 * Delivers a list of kanji stroke records.
 */
public interface ListKanjiStrokeCallback {
    void execute(List<KanjiStroke> kanjiStrokes);
}
