package eup.mobi.jedictionary.specialized.model;

/**
 * One part of speech or subject field: icon, shown name and its short kind code ("vt", "comp"…).
 */
public class ItemSpecialized {
    private int idImg;
    private String name;
    private String kind;

    public ItemSpecialized(int idImg, String name, String kind) {
        this.idImg = idImg;
        this.name = name;
        this.kind = kind;
    }

    public int getIdImg() {
        return idImg;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }
}
