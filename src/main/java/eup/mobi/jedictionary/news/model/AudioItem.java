package eup.mobi.jedictionary.news.model;

/**
 * A downloaded news audio file with the title and image of its article.
 */
public class AudioItem {
    private String path;
    private String title;
    private String image;

    public AudioItem(String path, String title, String image) {
        this.path = path;
        this.title = title;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
