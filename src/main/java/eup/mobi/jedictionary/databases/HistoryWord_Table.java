/*
 * Maps HistoryWord objects to the `history` table, whose id is assigned by SQLite through
 * AUTOINCREMENT. Inserts use a statement without id, and the AutoIncrementModelSaver returned at
 * the end writes the generated id back through updateAutoIncrement. exists treats an id of zero or
 * less as unsaved, so saving a fresh model inserts it. The word, date and type Properties are the
 * columns HistoryDB filters and sorts on.
 */
package eup.mobi.jedictionary.databases;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class HistoryWord_Table extends ModelAdapter<HistoryWord> {

    public static final Property<Integer> id = new Property(HistoryWord.class, "id");
    public static final Property<String> word = new Property(HistoryWord.class, "word");
    public static final Property<Long> date = new Property(HistoryWord.class, "date");
    public static final Property<Integer> type = new Property(HistoryWord.class, "type");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, word, date, type};

    public HistoryWord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HistoryWord> getModelClass() {
        return HistoryWord.class;
    }

    @Override
    public final HistoryWord newInstance() {
        return new HistoryWord();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "date" and "`date`" both return the date
        // property. Unknown names throw.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`date`":
                return date;
            case "`type`":
                return type;
            case "`word`":
                return word;
            case "`id`":
                return id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(HistoryWord model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(HistoryWord model) {
        // Exposes the current id so DBFlow can tell an unsaved model from a stored one.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HistoryWord model) {
        values.put("`word`", model.getWord());
        values.put("`date`", model.getDate());
        values.put("`type`", model.getType());
    }

    @Override
    public final void bindToContentValues(ContentValues values, HistoryWord model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HistoryWord model, int start) {
        statement.bindStringOrNull(1 + start, model.getWord());
        statement.bindLong(2 + start, model.getDate());
        statement.bindLong(3 + start, model.getType());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, HistoryWord model) {
        // Fills the four-column getCompiledStatementQuery: id at 1, then the insert values offset
        // by one.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, HistoryWord model) {
        // Positions 1 to 4 fill SET and position 5 is the WHERE id, both bound from the same model
        // id.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getWord());
        statement.bindLong(3, model.getDate());
        statement.bindLong(4, model.getType());
        statement.bindLong(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, HistoryWord model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HistoryWord model) {
        model.setId(cursor.getIntOrDefault("id"));
        model.setWord(cursor.getStringOrDefault("word"));
        model.setDate(cursor.getLongOrDefault("date"));
        model.setType(cursor.getIntOrDefault("type"));
    }

    @Override
    public final boolean exists(HistoryWord model, DatabaseWrapper wrapper) {
        // The id > 0 test short-circuits, so a new model with id 0 is reported absent without a
        // database query.
        return model.getId() > 0 && SQLite.selectCountOf().from(HistoryWord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HistoryWord model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `history`(`id`,`word`,`date`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `history`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `word` TEXT, `date` INTEGER, `type` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `history` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id, matching bindToInsertValues and the unshifted bindToInsertStatement.
        return "INSERT INTO `history`(`word`,`date`,`type`) VALUES (?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`history`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `history` SET `id`=?,`word`=?,`date`=?,`type`=? WHERE `id`=?";
    }

    @Override
    public final ModelSaver<HistoryWord> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
