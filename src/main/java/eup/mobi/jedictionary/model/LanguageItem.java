/*
 * Wraps a string array describing one language, plus a position. The getters read fixed slots of
 * that array: index 0 is the code, 1 the name and 4 the flag.
 */
package eup.mobi.jedictionary.model;

public class LanguageItem {
    private String[] languagesInformation;
    private int position;

    public String[] getLanguagesInformation() {
        return languagesInformation;
    }

    public void setLanguagesInformation(String[] languagesInformation) {
        this.languagesInformation = languagesInformation;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The array is stored by reference, so later changes to it show through the getters.
     */
    public LanguageItem(String[] languagesInformation, int position) {
        this.languagesInformation = languagesInformation;
        this.position = position;
    }

    /**
     * This constructor leaves the array null, so getName, getCode and getFlag throw until
     * setLanguagesInformation is called.
     */
    public LanguageItem() {
    }

    public String getName() {
        return languagesInformation[1];
    }

    public String getCode() {
        return languagesInformation[0];

    }
    /**
     * Needs an array of at least five elements; a shorter one makes this throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getFlag(){
        return languagesInformation[4];
    }
}
