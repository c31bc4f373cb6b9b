/*
 * Static read helpers over the kanji_stroke table: look up one svg by kanji, pick random rows, and
 * test whether the table has any rows.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class KanjiStrokeDB {
    static final String NAME    = "kanji_stroke";
    static final int    VERSION = 1;

    /**
     * Selects only the svg column, so the loaded model has no kanji value; null comes back both
     * when no row matches and when the matching svg is NULL.
     */
    public static String getKanjiStroke(String kanji) {
        KanjiStroke kanjiStroke = SQLite.select(KanjiStroke_Table.svg)
                .from(KanjiStroke.class)
                .where(KanjiStroke_Table.kanji.eq(kanji))
                .limit(1)
                .querySingle();
        if (kanjiStroke != null)
            return kanjiStroke.getSvg();
        else
            return null;
    }

    public static List<KanjiStroke> getRandomKanjiStrokes(int size) {
        // SQLite's random() orders the rows, so each call can give a different set; with size 5
        // and only 3 rows, all 3 come back.
        return SQLite.select()
                .from(KanjiStroke.class)
                .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build()))
                .limit(size)
                .queryList();
    }

    public static boolean isEmpty(){
        // True when the row count is zero.
        return new Select(Method.count()).from(KanjiStroke.class).count() <= 0;
    }
}
