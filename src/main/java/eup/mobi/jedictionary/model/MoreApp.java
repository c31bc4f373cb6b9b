package eup.mobi.jedictionary.model;

/**
 * One row of the other-apps list: icon resource, name, description and store link.
 */
public class MoreApp {
    private int idIcon;
    private String name;
    private String description;
    private String link;

    public MoreApp(int idIcon, String name, String description, String link) {
        this.idIcon = idIcon;
        this.name = name;
        this.description = description;
        this.link = link;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
