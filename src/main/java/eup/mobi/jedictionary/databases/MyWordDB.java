/*
 * Wraps DBFlow queries for a word-list store of categories and their entries, plus progress rows
 * for tests keyed by a string id. Each static method runs one query or a check-then-write pair,
 * and no state is shared between calls. Lists come back newest first by date or in random order.
 * The two save methods return 1 for a new row, 0 for a duplicate and -1 for a failed write, and
 * some entry writes run in the background and return before the row changes.
 */
package eup.mobi.jedictionary.databases;

import android.database.sqlite.SQLiteException;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import eup.mobi.jedictionary.jlpt_prepare.model.JLPTTestJsonObject;

import java.util.List;

public class MyWordDB {
    static final String NAME = "myWord";
    static final int VERSION = 1;

    /**
     * Sorts by date with ascending set to false, so the newest category comes first; an empty
     * table gives an empty list.
     */
    public static List<Category> getListCategory() {
        return SQLite.select().from(Category.class).orderBy(Category_Table.date, false)
                .queryList();
    }

    public static List<Entry> getListEntryByIdCategory(int idCategory) {
        return SQLite.select().from(Entry.class)
                .where(Entry_Table.id_category.eq(idCategory))
                .orderBy(Entry_Table.date, false)
                .queryList();
    }

    /**
     * Counts the entry rows that carry the given category id; an unknown id gives 0.
     */
    public static long getNumberItemCategory(int id_category) {
        return new Select(Method.count()).from(eup.mobi.jedictionary.databases.Entry.class)
                .where(eup.mobi.jedictionary.databases.Entry_Table.id_category.eq(id_category))
                .count();
    }

    // Save
    // if create successful return 1
    // if category exist return 0
    // save false return -1
    public static int saveCategory(Category category) {
        // Duplicates are found by exact name match only, so saving a category named "Verbs" when
        // one already exists returns 0 and writes nothing.
        Category result = SQLite.select(Category_Table.name).
                from(Category.class)
                .where(Category_Table.name.eq(category.getName()))
                .querySingle();
        if (result == null) {
            ModelAdapter<Category> modelAdapter = FlowManager.getModelAdapter(Category.class);
            // The adapter save inserts the row or updates it by primary key; only a false result
            // from it reaches the -1 return.
            if (modelAdapter.save(category)) {
                return 1;
            }
        } else {
            return 0;
        }
        return -1;
    }

    /**
     * Returns 1 after a rename and -1 when no row has that id or the update fails. Unlike
     * saveCategory, it does not check whether the new name is already used.
     */
    public static int updateCategory(int id_category, String name) {
        Category category = SQLite.select().from(Category.class)
                .where(eup.mobi.jedictionary.databases.Category_Table.id.eq(id_category))
                .querySingle();
        if (category != null) {
            category.setName(name);
            if (FlowManager.getModelAdapter(Category.class).update(category)) {
                return 1;
            }

        }
        return -1;
    }

    /**
     * Runs as a background transaction, so the rows may still exist when this method returns.
     */
    public static void deleteEntryByIdCategory(int id_category) {
        SQLite.delete(Entry.class)
                .where(eup.mobi.jedictionary.databases.Entry_Table.id_category.eq(id_category))
                .async()
                .execute();
    }

    public static boolean deleteCategory(Category category) {
        return FlowManager.getModelAdapter(Category.class).delete(category);
    }

    public static boolean deleteEntry(Entry entry) {
        return FlowManager.getModelAdapter(Entry.class).delete(entry);
    }

    /**
     * A duplicate is the same word in the same category, so a word can be saved once per category.
     * The check uses the id_category argument, but the stored row takes its category from the
     * entry itself, so the two must match for the check to hold.
     */
    public static int saveEntry(Entry entry, int id_category) {
        Entry result = SQLite.select(Entry_Table.word)
                .from(Entry.class)
                .where(Entry_Table.word.eq(entry.getWord()))
                .and(Entry_Table.id_category.eq(id_category))
                .querySingle();
        if (result == null) {
            if (FlowManager.getModelAdapter(Entry.class).save(entry)) {
                return 1;
            }
        } else {
            return 0;
        }
        return -1;
    }

    /**
     * Sets the remember flag in the background; an unknown id changes nothing.
     */
    public static void setRemember(int id, boolean value_remember) {
        SQLite.update(Entry.class)
                .set(Entry_Table.remember.eq(value_remember))
                .where(Entry_Table.id.eq(id))
                .async()
                .execute();
    }

    /**
     * Copies the stored passed, point, save_state and time values into the given object and
     * returns that same instance. If no row matches, or the query throws SQLiteException, the
     * object comes back unchanged.
     */
    public static JLPTTestJsonObject.DataTest getDataTest(JLPTTestJsonObject.DataTest test) {
        JLPTTest jlptTest = null;
        try {
            jlptTest = SQLite.select().
                    from(JLPTTest.class)
                    .where(JLPTTest_Table.id.eq(test.getId()))
                    .querySingle();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (jlptTest != null) {
            test.setPassed(jlptTest.isPassed());
            test.setPoint(jlptTest.getPoint());
            test.setSave_state(jlptTest.getSave_state());
            test.setTime(jlptTest.getTime());
        }
        return test;
    }

    public static void saveStateTest(String id, String save_state, long time) {
        try {
            // The row count decides between updating the existing row and inserting a new one.
            long check = SQLite.select()
                    .from(JLPTTest.class)
                    .where(JLPTTest_Table.id.eq(id))
                    .count();
            if (check > 0) {
                SQLite.update(JLPTTest.class)
                        .set(JLPTTest_Table.save_state.eq(save_state), JLPTTest_Table.time.eq((double) time))
                        .where(JLPTTest_Table.id.eq(id))
                        .execute();
            } else {
                // A new row gets only its id, save state and time; its score fields are not set
                // here.
                JLPTTest jlptTest = new JLPTTest();
                jlptTest.setId(id);
                jlptTest.setSave_state(save_state);
                jlptTest.setTime(time);
                FlowManager.getModelAdapter(JLPTTest.class).save(jlptTest);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * For an existing row, empties save_state and sets time to -1.0; if no row has this id,
     * nothing is written.
     */
    public static void clearStateTest(String id) {
        try {
            SQLite.update(JLPTTest.class)
                    .set(JLPTTest_Table.save_state.eq(""), JLPTTest_Table.time.eq(-1.0))
                    .where(JLPTTest_Table.id.eq(id))
                    .execute();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same count, then update-or-insert steps as saveStateTest but writes only point
     * and passed, so saving a score keeps any saved test state.
     */
    public static void savePointAndPassed(String id, boolean isPassed, int point) {
        try {
            long check = SQLite.select()
                    .from(JLPTTest.class)
                    .where(JLPTTest_Table.id.eq(id))
                    .count();
            if (check > 0) {
                SQLite.update(JLPTTest.class)
                        .set(JLPTTest_Table.point.eq(point), JLPTTest_Table.passed.eq(isPassed))
                        .where(JLPTTest_Table.id.eq(id))
                        .execute();
            } else {
                JLPTTest jlptTest = new JLPTTest();
                jlptTest.setId(id);
                jlptTest.setPoint(point);
                jlptTest.setPassed(isPassed);
                FlowManager.getModelAdapter(JLPTTest.class).save(jlptTest);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ordering by SQLite's Random() shuffles the rows and querySingle takes the first, which gives
     * one random entry, or null when there are no entries.
     */
    public static Entry getEntryNotification() {
        return SQLite.select()
                .from(Entry.class)
                // order by random
                .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build()))
                .querySingle();
    }

    /**
     * Returns every entry of the category in a new random order on each call.
     */
    public static List<eup.mobi.jedictionary.databases.Entry> getListEntryWidget(int idCategory) {
        return SQLite.select().from(Entry.class)
                .where(Entry_Table.id_category
                        .eq(idCategory))
                .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build()))
                .queryList();
    }
}
