package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One `category` row: a named group of saved words. id is assigned by the database; -1 marks the
 * history pseudo-group the widget lists.
 */
public class Category extends BaseModel {
    private int    id;
    private String name;
    private String date;

    public Category() {
    }

    public Category(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public Category(int id, String name, String date) {
        this.id = id;
        this.name = name;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
