/*
 * Declares the DBFlow database "history" at version 1 and collects static helpers for HistoryWord
 * records. Saving merges repeats of the same word and type into one row, deletion works by model,
 * by type or for the whole table, and reads come back newest-first in pages or in random order.
 * Pages are numbered from 1 and hold LIMIT rows. A type of -1 means every type in deleteAllHistory
 * and getHistoryWords, but getListHistorySuggestion filters on whatever type it is given.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.List;

@com.raizlabs.android.dbflow.annotation.Database(name = HistoryDB.NAME, version = HistoryDB.VERSION)
public class HistoryDB {
    /**
     * Page size shared by the paged queries: page n covers rows (n-1)*20 to n*20-1.
     */
    public static final int LIMIT = 20;
    static final String NAME = "history";

    public static final int VERSION = 1;

    public static void saveWord(final HistoryWord word) {
        // Null words and words that are blank after trimming are dropped. The write runs in an
        // async transaction, so this method returns before the row is stored.
        if (word != null && word.getWord() != null && !word.getWord().trim().isEmpty()) {
            FlowManager.getDatabase(HistoryDB.class)
                    .beginTransactionAsync(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            // Looks for a row with the same word and type. If one exists, only its
                            // date is refreshed, so repeating a search keeps a single row and
                            // moves it to the front of the date-descending lists. Otherwise a new
                            // row is inserted.
                            HistoryWord w = SQLite.select().from(HistoryWord.class)
                                    .where(HistoryWord_Table.word.eq(word.getWord()))
                                    .and(HistoryWord_Table.type.eq(word.getType()))
                                    .querySingle();
                            if (w == null)
                                word.save();
                            else {
                                w.setDate(word.getDate());
                                w.setType(word.getType());
                                w.update();
                            }
                        }
                    })
                    .build()
                    .execute();
        }
    }

    public static boolean deleteHistoryWord(HistoryWord historyWord) {
        return FlowManager.getModelAdapter(HistoryWord.class).delete(historyWord);
    }

    // a type of -1 means all history types
    public static void deleteAllHistory(final int type) {
        // The all-types branch clears the table synchronously, while a single type is deleted
        // asynchronously, so callers reading right after a typed delete may still see old rows.
        if (type == -1)
            Delete.table(HistoryWord.class);
        else
            SQLite.delete().from(HistoryWord.class)
                    .where(HistoryWord_Table.type.eq(type))
                    .async()
                    .execute();
    }

    /**
     * orderBy with false sorts by date descending. Page 3 gives offset 40 and rows 40 to 59. Pages
     * start at 1, because page 0 would give a negative offset.
     */
    public static List<HistoryWord> getHistoryWords(int page, int type) {
        if (type == -1)
            return SQLite.select()
                    .from(HistoryWord.class)
                    .offset((page - 1) * LIMIT)
                    .limit(LIMIT)
                    .orderBy(HistoryWord_Table.date, false)
                    .queryList();

        return SQLite.select()
                .from(HistoryWord.class)
                .where(HistoryWord_Table.type.eq(type))
                .offset((page  - 1) * LIMIT)
                .limit(LIMIT)
                .orderBy(HistoryWord_Table.date, false)
                .queryList();
    }

    public static List<String> getListHistorySuggestion(int page, int type){
        // Selects only the word column, so the loaded objects carry just their word and default
        // values elsewhere.
        List<HistoryWord> list = SQLite
                .select(HistoryWord_Table.word)
                .from(HistoryWord.class)
                .where(HistoryWord_Table.type.eq(type))
                .offset((page  - 1) * LIMIT)
                .limit(LIMIT)
                .orderBy(HistoryWord_Table.date, false)
                .queryList();

        List<String> words = new ArrayList<>();
        // Two empty strings always lead the result, so 5 matching rows give a 7-element list with
        // the words at indices 2 to 6.
        words.add("");
        words.add("");

        for (HistoryWord word : list){
            words.add(word.getWord());
        }
        return words;
    }

    public static HistoryWord getNotificationWord() {
        // The raw Random() ordering picks an arbitrary row; querySingle yields null when the table
        // is empty.
        return SQLite.select()
                .from(HistoryWord.class)
                .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build()))
                .querySingle();
    }

    public static List<HistoryWord> getListWordWidget(int limit) {
        // Returns up to limit rows in random order, and fewer if the table holds fewer.
        return SQLite.select()
                .from(HistoryWord.class)
                .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build()))
                .limit(limit)
                .queryList();
    }
}
