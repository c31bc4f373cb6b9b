/*
 * Carries one word search result: the matching Word list with the query and its converted form. It
 * only stores and exposes these values, with no null checks or copying.
 */
package eup.mobi.jedictionary.model.word;

import eup.mobi.jedictionary.databases.Word;

import java.util.List;

public class WordSearchObj {
    private List<Word> words;
    private String query;
    private String converted;

    /**
     * The constructor takes query before converted, unlike ExampleSearchObj, which takes converted
     * first.
     */
    public WordSearchObj(List<Word> words,String query,String converted) {
        this.words = words;
        this.query = query;
        this.converted = converted;
    }


    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getConverted() {
        return converted;
    }


    public List<Word> getWords() {
        return words;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }
}
