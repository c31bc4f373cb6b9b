package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One `example` row: a Japanese sentence and its translation. Grammar also builds unsaved ones
 * with id -1 from its example text.
 */
public class Example extends BaseModel {
    private int    id;
    private String content;
    private String mean;

    public Example() {
    }

    public Example(int id, String content, String mean) {
        this.id = id;
        this.content = content;
        this.mean = mean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }
}
