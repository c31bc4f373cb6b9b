package eup.mobi.jedictionary.model.word;

/**
 * One meaning of a word as stored in the means JSON list: {"mean","kind"}. kind holds comma
 * separated part-of-speech codes.
 */
public class Means {
    private String mean;
    private String kind;

    public String getMean() {
        return mean;
    }

    public String getKind() {
        return kind;
    }
}
