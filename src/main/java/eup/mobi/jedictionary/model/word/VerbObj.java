package eup.mobi.jedictionary.model.word;

/**
 * One row of a verb conjugation table: the form's name and the conjugated word.
 */
public class VerbObj {
    private String name;
    private String word;

    public VerbObj(String name, String word) {
        this.name = name;
        this.word = word;
    }

    public String getName() {
        return name;
    }

    public String getWord() {
        return word;
    }
}
