/*
 * Read-only model of the Japanese-Japanese search reply. Each field name matches its JSON key, so
 * renaming a field breaks the mapping.
 */
package eup.mobi.jedictionary.model.word;

import java.util.List;

/**
 * Japanese-Japanese search reply: {"data":[{"word","phonetic","means"}]}. The meanings are one
 * string with newline-separated lines.
 */
public class JaJaDictJSONObject {
    /**
     * This stays null when the reply has no data array, so check it before iterating.
     */
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String word;
        private String phonetic;
        private String means;

        public String getWord() {
            return word;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public String getMeans() {
            return means;
        }
    }
}
