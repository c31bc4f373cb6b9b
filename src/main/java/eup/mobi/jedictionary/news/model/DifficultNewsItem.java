/*
 * News item subtype with no added state; its rows are kept in the news_offline_diff table.
 */
package eup.mobi.jedictionary.news.model;

public class DifficultNewsItem extends BaseNewsItem{
    public DifficultNewsItem(String id, String json, double pubdate) {
        super(id, json, pubdate);
    }
    public DifficultNewsItem(){

    }
}
