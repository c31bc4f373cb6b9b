/*
 * Keeps news items offline in two parallel tables, one for easy and one for difficult items, and
 * most methods pick the table with an easyType flag. Page loaders read items newest first by
 * pubdate, drop rows with no JSON and call convertJson2Data on each item before returning it. The
 * seen and favorite states are boolean columns changed in place. setFavorite updates a cached row
 * directly, or passes an uncached item to GetNewsHelper for download.
 */
package eup.mobi.jedictionary.databases;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.DifficultNewsItem;
import eup.mobi.jedictionary.news.model.DifficultNewsItem_Table;
import eup.mobi.jedictionary.news.model.EasyNewsItem;
import eup.mobi.jedictionary.news.model.EasyNewsItem_Table;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.news.GetNewsHelper;
import eup.mobi.jedictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class NewsOfflineDB {
    public static final String NAME = "news_offline";
    public static final int VERSION = 1;

    /**
     * Pages count from 1: the offset is (page - 1) times DEFAULT_PAGE_NEWS_COUNT, so page 3 skips
     * two pages of rows, newest first.
     */
    public static ArrayList<BaseNewsItem> loadNewsOffline(int page, boolean easyType) {
        if (easyType) {
            List<EasyNewsItem> newsItems = SQLite.select()
                    .from(EasyNewsItem.class)
                    .orderBy(EasyNewsItem_Table.pubdate, false)
                    .offset((page - 1) * Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .limit(Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .queryList();

            ArrayList<BaseNewsItem> baseNewsItems = new ArrayList<>();
            for (EasyNewsItem item : newsItems) {
                // Rows with null or empty JSON are dropped after the limit is applied, so a page
                // can hold fewer than DEFAULT_PAGE_NEWS_COUNT items even when later pages still
                // have rows.
                if (item.getJson() != null && !item.getJson().isEmpty()) {
                    item.convertJson2Data();
                    baseNewsItems.add(item);
                }
            }
            return baseNewsItems;
        } else {
            // Uses the same paging and JSON filter as the easy branch, on the difficult table.
            List<DifficultNewsItem> newsItems = SQLite.select()
                    .from(DifficultNewsItem.class)
                    .orderBy(DifficultNewsItem_Table.pubdate, false)
                    .offset((page - 1) * Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .limit(Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .queryList();

            ArrayList<BaseNewsItem> baseNewsItems = new ArrayList<>();
            for (DifficultNewsItem item : newsItems) {
                if (item.getJson() != null && !item.getJson().isEmpty()) {
                    item.convertJson2Data();
                    baseNewsItems.add(item);
                }
            }
            return baseNewsItems;
        }
    }

    /**
     * Pages the same way as loadNewsOffline but keeps only rows whose isFavorite column is true;
     * the JSON filter again runs after the limit.
     */
    public static ArrayList<BaseNewsItem> loadNewsFavorite(int page, boolean easyType) {
        if (easyType) {
            List<EasyNewsItem> newsItems = SQLite.select()
                    .from(EasyNewsItem.class)
                    .where(EasyNewsItem_Table.isFavorite.eq(true))
                    .orderBy(EasyNewsItem_Table.pubdate, false)
                    .offset((page - 1) * Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .limit(Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .queryList();
            ArrayList<BaseNewsItem> baseNewsItems = new ArrayList<>();
            for (EasyNewsItem item : newsItems) {
                if (item.getJson() != null && !item.getJson().isEmpty()) {
                    item.convertJson2Data();
                    baseNewsItems.add(item);
                }
            }
            return baseNewsItems;
        } else {
            List<DifficultNewsItem> newsItems = SQLite.select()
                    .from(DifficultNewsItem.class)
                    .where(DifficultNewsItem_Table.isFavorite.eq(true))
                    .orderBy(DifficultNewsItem_Table.pubdate, false)
                    .offset((page - 1) * Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .limit(Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .queryList();

            ArrayList<BaseNewsItem> baseNewsItems = new ArrayList<>();
            for (DifficultNewsItem item : newsItems) {
                if (item.getJson() != null && !item.getJson().isEmpty()) {
                    item.convertJson2Data();
                    baseNewsItems.add(item);
                }
            }
            return baseNewsItems;
        }

    }

    public static BaseNewsItem loadNewsById(String id, boolean easyType) {
        // Never returns null. A missing row yields a placeholder with the requested id, no JSON and time 0.0.
        BaseNewsItem newsItem;
        if (easyType) {
            newsItem = SQLite.select().from(EasyNewsItem.class)
                    .where(EasyNewsItem_Table.id.eq(id))
                    .querySingle();
        } else {
            newsItem = SQLite.select().from(DifficultNewsItem.class)
                    .where(DifficultNewsItem_Table.id.eq(id))
                    .querySingle();
        }

        if (newsItem != null) {
            // Unlike the list loaders, this path does not check the JSON for null or empty before
            // converting it.
            newsItem.convertJson2Data();
            return newsItem;
        }
        return new BaseNewsItem(id, null, 0.0);
    }

    /**
     * Searches the easy table first and the difficult table only when nothing matched, so an id
     * present in both tables resolves to the easy item.
     */
    public static BaseNewsItem loadNewsById(String id) {
        BaseNewsItem newsItem = SQLite.select().from(EasyNewsItem.class)
                .where(EasyNewsItem_Table.id.eq(id))
                .querySingle();

        if (newsItem == null) {
            newsItem = SQLite.select().from(DifficultNewsItem.class)
                    .where(DifficultNewsItem_Table.id.eq(id))
                    .querySingle();
        }

        if (newsItem != null) {
            newsItem.convertJson2Data();
        } else {
            // This placeholder carries an empty JSON string and the current time in milliseconds,
            // while the two-argument overload uses null and 0.0.
            newsItem = new BaseNewsItem(id, "", System.currentTimeMillis());
        }
        return newsItem;
    }

    //=============== EASY ===============
    public static boolean saveEasyNewsOffline(EasyNewsItem newsItem) {
        // The DBFlow adapter save inserts the row, or updates it when the primary key already
        // exists, and reports whether a row was written.
        return FlowManager.getModelAdapter(EasyNewsItem.class).save(newsItem);
    }

    /**
     * Returns true when a row with this id exists in the easy table, whatever its flags are.
     */
    public static boolean checkExistEasyNewsOffline(String id) {
        EasyNewsItem newsItem = SQLite.select()
                .from(EasyNewsItem.class)
                .where(EasyNewsItem_Table.id.eq(id))
                .querySingle();
        return newsItem != null;
    }
    //=============== END EASY ===============


    //=============== DIFFICULT ===============
    public static boolean saveDifficultNewsOffline(DifficultNewsItem newsItem) {
        // Saves by insert or update in the same way as the easy variant, on the difficult table.
        return FlowManager.getModelAdapter(DifficultNewsItem.class).save(newsItem);
    }

    public static boolean checkExistDifficultNewsOffline(String id) {
        DifficultNewsItem item = SQLite.select()
                .from(DifficultNewsItem.class)
                .where(DifficultNewsItem_Table.id.eq(id))
                .querySingle();
        return item != null;
    }
    //=============== END DIFFICULT ===============

    //===============SEEN===============
    public static boolean checkSeen(String id, boolean easyType) {
        // Returns true only when the row exists and its isSeen column is true, so a missing row
        // reads as not seen.
        if (easyType) {
            EasyNewsItem newsItem = SQLite.select()
                    .from(EasyNewsItem.class)
                    .where(EasyNewsItem_Table.id.eq(id))
                    .and(EasyNewsItem_Table.isSeen.eq(true))
                    .querySingle();
            return newsItem != null;
        } else {
            DifficultNewsItem newsItem = SQLite.select()
                    .from(DifficultNewsItem.class)
                    .where(DifficultNewsItem_Table.id.eq(id))
                    .and(DifficultNewsItem_Table.isSeen.eq(true))
                    .querySingle();
            return newsItem != null;
        }
    }

    /**
     * Runs as a background transaction, so a checkSeen call made right after may still return
     * false. An id with no cached row stays unmarked.
     */
    public static void setSeen(String id, boolean easyType) {
        if (easyType) {
            SQLite.update(EasyNewsItem.class)
                    .set(EasyNewsItem_Table.isSeen.eq(true))
                    .where(EasyNewsItem_Table.id.eq(id))
                    .async()
                    .execute();
        } else {
            SQLite.update(DifficultNewsItem.class)
                    .set(DifficultNewsItem_Table.isSeen.eq(true))
                    .where(DifficultNewsItem_Table.id.eq(id))
                    .async()
                    .execute();
        }
    }
    //=============== END SEEN ===============


    //===============FAVORITE===============
    public static boolean checkIfFavorite(String id, boolean easyType) {
        // Follows the same rule as checkSeen: a missing row counts as not favorite.
        if (easyType) {
            EasyNewsItem newsItem = SQLite.select()
                    .from(EasyNewsItem.class)
                    .where(EasyNewsItem_Table.id.eq(id))
                    .and(EasyNewsItem_Table.isFavorite.eq(true))
                    .querySingle();
            return newsItem != null;
        } else {
            DifficultNewsItem newsItem = SQLite.select()
                    .from(DifficultNewsItem.class)
                    .where(DifficultNewsItem_Table.id.eq(id))
                    .and(DifficultNewsItem_Table.isFavorite.eq(true))
                    .querySingle();
            return newsItem != null;
        }
    }

    /**
     * The id argument drives the existence check, while item is what gets downloaded, so both
     * should describe the same news item.
     */
    public static boolean setFavorite(String id, BaseNewsItem item, Context context, boolean easyType, boolean value) {
        if (easyType) {
            if (checkExistEasyNewsOffline(id)) {
                SQLite.update(EasyNewsItem.class)
                        .set(EasyNewsItem_Table.isFavorite.eq(value))
                        .where(EasyNewsItem_Table.id.eq(id))
                        .execute();
                // The read-back selects only the isFavorite column and returns true when the
                // stored flag equals value; a null result yields false.
                EasyNewsItem newsItem = SQLite.select(EasyNewsItem_Table.isFavorite)
                        .from(EasyNewsItem.class)
                        .where(EasyNewsItem_Table.id.eq(id))
                        .querySingle();
                return newsItem != null && ((value && newsItem.isFavorite()) || (!value && !newsItem.isFavorite()));
            } else {
                // Leaves download and favorite marking of an uncached item to GetNewsHelper,
                // passing true here and false in the difficult branch, to match easyType.
                GetNewsHelper newsHelper = new GetNewsHelper();
                newsHelper.downloadDetailNews(item, value, true);
                // The result reports only the current network connectivity, not whether the
                // download or save worked.
                return NetworkHelper.isNetWork(context);
            }
        } else {
            if (checkExistDifficultNewsOffline(id)) {
                SQLite.update(DifficultNewsItem.class)
                        .set(DifficultNewsItem_Table.isFavorite.eq(value))
                        .where(DifficultNewsItem_Table.id.eq(id))
                        .execute();
                DifficultNewsItem newsItem = SQLite.select(DifficultNewsItem_Table.isFavorite)
                        .from(DifficultNewsItem.class)
                        .where(DifficultNewsItem_Table.id.eq(id))
                        .querySingle();
                return newsItem != null && ((value && newsItem.isFavorite()) || (!value && !newsItem.isFavorite()));
            } else {
                GetNewsHelper newsHelper = new GetNewsHelper();
                newsHelper.downloadDetailNews(item, value, false);
                return NetworkHelper.isNetWork(context);
            }
        }
    }

    /**
     * Clears the favorite flag on every favorite row of the chosen table but keeps the rows
     * cached; runs synchronously.
     */
    public static void deleteAllFavoriteNews(boolean easyType) {
        if (easyType) {
            SQLite.update(EasyNewsItem.class)
                    .set(EasyNewsItem_Table.isFavorite.eq(false))
                    .where(EasyNewsItem_Table.isFavorite.eq(true))
                    .execute();
        } else {
            SQLite.update(DifficultNewsItem.class)
                    .set(DifficultNewsItem_Table.isFavorite.eq(false))
                    .where(DifficultNewsItem_Table.isFavorite.eq(true))
                    .execute();
        }
    }
    //=============== END FAVORITE ===============

}
