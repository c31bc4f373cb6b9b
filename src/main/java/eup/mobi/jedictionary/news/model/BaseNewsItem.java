/*
 * Holds one news entry: id, raw JSON body, publish time, read and favorite flags, and a title and
 * image URL taken from the JSON. convertJson2Data fills the title and image fields, and
 * getImageUrl makes a relative image path absolute when it is read. The table adapters store only
 * id, json, pubdate, isSeen and isFavorite, so title, imageUrl and jlpt are not restored by
 * loading a row.
 */
package eup.mobi.jedictionary.news.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BaseNewsItem {
    private String id;

    private String json;

    private double pubdate;

    /**
     * Empty-string defaults keep getTitle and getImageUrl non-null until convertJson2Data or a
     * setter changes them.
     */
    private String imageUrl = "";
    private String title = "";
    private boolean isSeen;

    private ArrayList<Integer> jlpt;
    private boolean isFavorite;
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public double getPubdate() {
        return this.pubdate;
    }

    public void setPubdate(double pubdate) {
        this.pubdate = pubdate;
    }

    public BaseNewsItem(String id, String json, double pubdate) {
        this.id = id;
        this.json = json;
        this.pubdate = pubdate;
    }
    public BaseNewsItem(){

    }

    /**
     * Null values, values containing "http", and names with neither "../" nor a dot come back
     * unchanged. A "../" path has every "../" removed and goes under the first base address.
     * Otherwise the name is split on dots and nested in a folder named by its first part, so
     * "k1.jpg" becomes base + "k1/k1.jpg"; for "a.b.c" the part after the second dot is dropped.
     */
    public String getImageUrl(){
        if(imageUrl != null && !imageUrl.contains("http")){
            if(imageUrl.contains("../")){
                return "https://www3.nhk.or.jp/news/html/"+imageUrl.replace("../","");
            } else if(imageUrl.contains(".")){
                String[] arr= imageUrl.split("\\.");
                return "https://www3.nhk.or.jp/news/easy/"+arr[0]+"/"+arr[0]+"."+arr[1];
            }
        }
        return imageUrl;
    }
    public String getTitle(){
        return title;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title){
        this.title = title;
    }


    public ArrayList<Integer> getJlpt() {
        return jlpt;
    }

    public void setJlpt(ArrayList<Integer> jlptList) {
        this.jlpt = jlptList;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Leaves the item untouched when json is null. Otherwise it parses the json with Gson and
     * copies the image and title only where each nested value is present, so a missing part keeps
     * its earlier value.
     */
    public void convertJson2Data(){
        if(getJson() == null){
            return;
        }
        Gson gson = new Gson();
        NewsContentJSONObject newsContentJSONObject = gson.fromJson(getJson(), NewsContentJSONObject.class);
        if(newsContentJSONObject != null && newsContentJSONObject.getResult() != null){

            if(newsContentJSONObject.getResult().getContent() != null)
                if(newsContentJSONObject.getResult().getContent().getImage() != null)
                    this.setImageUrl(newsContentJSONObject.getResult().getContent().getImage());
            if(newsContentJSONObject.getResult().getTitle() != null)
                this.setTitle(newsContentJSONObject.getResult().getTitle());
        }
    }
}
