/*
 * Maps Word objects to and from the SQLite table `word` for DBFlow. The static Property fields
 * name its ten columns for query building, and getProperty turns a column name back into one of
 * them. The bind methods fill the positional placeholders of the INSERT, UPDATE and DELETE strings
 * returned at the end, and loadFromCursor reads a row back into a Word. The primary key is id
 * alone, so exists, delete and the update's WHERE all match on it. The column order in
 * ALL_COLUMN_PROPERTIES, the bind methods and the SQL strings must stay the same.
 */
package eup.mobi.jedictionary.databases;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Word_Table extends ModelAdapter<Word> {
    /**
     * Primary Key.
     */
    public static final Property<Integer> id = new Property<>(Word.class, "id");
    public static final Property<String> word = new Property<>(Word.class, "word");
    public static final Property<String> phonetic = new Property<>(Word.class, "phonetic");
    public static final Property<String> short_mean = new Property<>(Word.class, "short_mean");
    public static final Property<String> tag = new Property<>(Word.class, "tag");
    public static final Property<String> link = new Property<>(Word.class, "link");
    public static final Property<String> des = new Property<>(Word.class, "des");
    public static final Property<String> means = new Property<>(Word.class, "means");
    public static final Property<Integer> seq = new Property<>(Word.class, "seq");
    public static final Property<Integer> remember = new Property<>(Word.class, "remember");

    /**
     * Same order as the columns in the CREATE and INSERT statements; a new column has to be added
     * here, in getProperty, in every bind method, in loadFromCursor and in each SQL string.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, word, phonetic, short_mean, tag, link, des, means, seq, remember};

    public Word_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Word> getModelClass() {
        return Word.class;
    }

    @Override
    public final Word newInstance() {
        return new Word();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "id" and "`id`" reach the first
        // case; any name not listed throws instead of returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`word`": {
                return word;
            }
            case "`phonetic`": {
                return phonetic;
            }
            case "`short_mean`": {
                return short_mean;
            }
            case "`tag`": {
                return tag;
            }
            case "`link`": {
                return link;
            }
            case "`des`": {
                return des;
            }
            case "`means`": {
                return means;
            }
            case "`seq`": {
                return seq;
            }
            case "`remember`": {
                return remember;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Word model) {
        // Keys carry the backtick quoting used in the SQL strings; id is put as well, so an insert
        // through ContentValues writes the model's own key.
        values.put("`id`", model.getId());
        values.put("`word`", model.getWord());
        values.put("`phonetic`", model.getPhonetic());
        values.put("`short_mean`", model.getShort_mean());
        values.put("`tag`", model.getTag());
        values.put("`link`", model.getLink());
        values.put("`des`", model.getDes());
        values.put("`means`", model.getMeans());
        values.put("`seq`", model.getSeq());
        values.put("`remember`", model.getRemember());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Word model, int start) {
        // start shifts every placeholder index, so with start 0 id goes to ?1 and remember to ?10,
        // matching the ten placeholders of getCompiledStatementQuery in the same column order.
        statement.bindLong(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getWord());
        statement.bindStringOrNull(3 + start, model.getPhonetic());
        statement.bindStringOrNull(4 + start, model.getShort_mean());
        statement.bindStringOrNull(5 + start, model.getTag());
        statement.bindStringOrNull(6 + start, model.getLink());
        statement.bindStringOrNull(7 + start, model.getDes());
        statement.bindStringOrNull(8 + start, model.getMeans());
        statement.bindLong(9 + start, model.getSeq());
        statement.bindLong(10 + start, model.getRemember());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Word model) {
        // Placeholders 1 to 10 are the SET list and 11 is the WHERE, so the row is found by the
        // model's id and id is written back with the same value.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getWord());
        statement.bindStringOrNull(3, model.getPhonetic());
        statement.bindStringOrNull(4, model.getShort_mean());
        statement.bindStringOrNull(5, model.getTag());
        statement.bindStringOrNull(6, model.getLink());
        statement.bindStringOrNull(7, model.getDes());
        statement.bindStringOrNull(8, model.getMeans());
        statement.bindLong(9, model.getSeq());
        statement.bindLong(10, model.getRemember());
        statement.bindLong(11, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Word model) {
        // The only placeholder in getDeleteStatementQuery is the id.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Word model) {
        // Columns are read by name, so the cursor's column order does not have to match the
        // table's.
        model.setId(cursor.getIntOrDefault("id"));
        model.setWord(cursor.getStringOrDefault("word"));
        model.setPhonetic(cursor.getStringOrDefault("phonetic"));
        model.setShort_mean(cursor.getStringOrDefault("short_mean"));
        model.setTag(cursor.getStringOrDefault("tag"));
        model.setLink(cursor.getStringOrDefault("link"));
        model.setDes(cursor.getStringOrDefault("des"));
        model.setMeans(cursor.getStringOrDefault("means"));
        model.setSeq(cursor.getIntOrDefault("seq"));
        model.setRemember(cursor.getIntOrDefault("remember"));
    }

    @Override
    public final boolean exists(Word model, DatabaseWrapper wrapper) {
        // Looks for a row with this model's id, using the same single-column clause as
        // getPrimaryConditionClause.
        return SQLite.selectCountOf().from(Word.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Word model) {
        // Holds only id = model.getId(), matching the WHERE of the delete and update statements.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `word`(`id`,`word`,`phonetic`,`short_mean`,`tag`,`link`,`des`,`means`,`seq`,`remember`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the whole primary key; IF NOT EXISTS leaves an existing table and its rows
        // untouched.
        return "CREATE TABLE IF NOT EXISTS `word`(`id` INTEGER, `word` TEXT, `phonetic` TEXT, `short_mean` TEXT, `tag` TEXT, `link` TEXT, `des` TEXT, `means` TEXT, `seq` INTEGER, `remember` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `word` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`word`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `word` SET `id`=?,`word`=?,`phonetic`=?,`short_mean`=?,`tag`=?,`link`=?,`des`=?,`means`=?,`seq`=?,`remember`=? WHERE `id`=?";
    }
}
