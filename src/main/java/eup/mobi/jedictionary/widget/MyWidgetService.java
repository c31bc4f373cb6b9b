/*
 * Supplies the rows of the widget's page flipper. A factory reads the chosen category from
 * preferences and fills the service's shared word list, which getCount and getViewAt then read by
 * position. onCreate must run before onDataSetChanged, because loading needs the preference helper
 * that onCreate creates. A non-negative category id loads that category's saved entries; otherwise
 * recent history words are used, padded with dictionary words when there are too few.
 */
package eup.mobi.jedictionary.widget;

import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MyWidgetService extends RemoteViewsService {
    private PreferenceHelper preferenceHelper;
    /**
     * Replaced by a new list on each data change and shared between the service and its factory.
     */
    public List<Word> listWord = new ArrayList<>();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The incoming intent, and the widget id in it, is not read, so every widget shows the
        // same category.
        return new ViewFactory();
    }

    private void loadWords() {
        listWord = new ArrayList<>();
        int id = preferenceHelper.getCurrentIdCategoryWidget();
        if (id >= 0) {
            List<Entry> listEntry = MyWordDB.getListEntryWidget(id);
            for (Entry entry : listEntry) {
                Word word = new Word();
                word.setWord(entry.getWord());
                word.setPhonetic(entry.getPhonetic());
                // The entry's meaning passes through StringHelper.getMean before it is stored as
                // the short meaning.
                word.setShort_mean(StringHelper.getMean(entry.getMean()));
                listWord.add(word);
            }
        }else {//history
            // listWord was just reset, so this asks for up to 100 history words.
            List<HistoryWord> list = HistoryDB.getListWordWidget(100 - listWord.size());
            for (HistoryWord historyWord : list) {
                if(historyWord.getWord() != null && !historyWord.getWord().isEmpty()){
                    listWord.add(MaziiDictDB.getNotificationWord(historyWord.getWord(), getApplicationContext()));
                }
            }
            // With fewer than 50 words, dictionary words top the list up to 100; for example, 30
            // history words request 70 more.
            if (listWord.size() < 50) {
                listWord.addAll(MaziiDictDB.getListWordWidget(100 - listWord.size()));
            }
        }
    }

    private class ViewFactory implements RemoteViewsFactory {

        @Override
        public void onCreate() {
            preferenceHelper = new PreferenceHelper(getApplicationContext(), "eup.mobi.jedictionary");
        }

        @Override
        public void onDataSetChanged() {
            //load data
            loadWords();
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            // Reports one row when the list is empty, so getViewAt can show the empty-message
            // placeholder.
            return listWord.size() == 0 ? 1 : listWord.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews item = new RemoteViews(getPackageName(), R.layout.layout_widget_main);
            if (listWord != null && listWord.size() > 0 && position < listWord.size()) {
                Word word = listWord.get(position);
                item.setViewVisibility(R.id.tvLock_W, View.VISIBLE);
                item.setViewVisibility(R.id.tvLock_M, View.VISIBLE);
                if (word != null) {
                    item.setTextViewText(R.id.tvLock_P, word.getPhonetic());
                    item.setTextViewText(R.id.tvLock_W, word.getWord());
                    item.setTextViewText(R.id.tvLock_M, word.getShort_mean());
                }
            } else {
                item.setViewVisibility(R.id.tvLock_W, View.GONE);
                // The placeholder message reuses the phonetic view, while the word and meaning
                // views are hidden.
                item.setTextViewText(R.id.tvLock_P, getApplicationContext().getResources().getString(R.string.my_word_empty));
                item.setViewVisibility(R.id.tvLock_M, View.GONE);
            }
            return item;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so with stable ids declared, rows are keyed by their
            // index.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
