/*
 * News item subtype with no added state; its rows are kept in the news_offline table.
 */
package eup.mobi.jedictionary.news.model;

public class EasyNewsItem extends BaseNewsItem{

    public EasyNewsItem(String id, String json, double pubdate) {
        super(id, json, pubdate);
    }
    public EasyNewsItem(){

    }
}
