package eup.mobi.jedictionary.news.model;

import eup.mobi.jedictionary.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the easy news list: {"results":[{"id","title","pubDate":"yyyy-MM-dd HH:mm:ss",
 * "image","jlpt"}]}.
 */
public class NewsEasyListJSONObject {
    private List<Item> results;

    /**
     * The page as list items, never null: a missing list gives an empty page.
     */
    public List<BaseNewsItem> getNewsItems() {
        List<BaseNewsItem> newsItems = new ArrayList<>();
        if (results == null) return newsItems;
        for (Item result : results) {
            BaseNewsItem newsItem = new BaseNewsItem();
            newsItem.setId(result.id);
            newsItem.setTitle(result.title);
            newsItem.setImageUrl(result.image);
            newsItem.setJlpt(result.jlpt);
            if (result.pubDate != null) newsItem.setPubdate(DateHelper.string2Double(result.pubDate));
            newsItems.add(newsItem);
        }
        return newsItems;
    }

    private static class Item {
        private String id;
        private String title;
        private String pubDate;
        private String image;
        private ArrayList<Integer> jlpt;
    }
}
