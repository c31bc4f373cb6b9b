/*
 * Model of one trending word. Its meanings reuse the Means class, but this reply fills only the
 * mean text, so kind stays null.
 */
package eup.mobi.jedictionary.model.word;

import java.util.List;

/**
 * One trending word: {"content","phonetic","means":[{"mean"}]}.
 */
public class SearchTrendJSONObject {
    private String content;
    private String phonetic;
    private List<Means> means;

    public String getContent() {
        return content;
    }

    public String getPhonetic() {
        return phonetic;
    }

    /**
     * This is null if the reply leaves out the means array.
     */
    public List<Means> getMeans() {
        return means;
    }
}
