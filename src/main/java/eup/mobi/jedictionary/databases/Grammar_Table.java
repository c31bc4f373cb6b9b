/*
 * Maps Grammar objects to and from the `grammar` SQLite table for the DBFlow ORM. Static Property
 * fields name each column for query building, the bind methods copy model getters into statements
 * or ContentValues, and loadFromCursor copies a row back through the setters. The SQL strings
 * returned at the bottom fix the order of the `?` placeholders, and each bind method must fill
 * them in that same order. The id column is the sole primary key and is supplied by the model
 * itself. It drives exists, the WHERE of updates and deletes.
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

public final class Grammar_Table extends ModelAdapter<Grammar> {

    public static final Property<Integer> id = new Property(Grammar.class, "id");
    public static final Property<String> AlphaBeta = new Property(Grammar.class, "AlphaBeta");
    public static final Property<String> categoryE = new Property(Grammar.class, "categoryE");
    public static final Property<String> categoryV = new Property(Grammar.class, "categoryV");
    public static final Property<String> example = new Property(Grammar.class, "example");
    public static final Property<String> explain_en = new Property(Grammar.class, "explain_en");
    public static final Property<String> explain_vi = new Property(Grammar.class, "explain_vi");
    public static final Property<String> grammar = new Property(Grammar.class, "grammar");
    public static final Property<String> indexN = new Property(Grammar.class, "indexN");
    public static final Property<String> meaning_en = new Property(Grammar.class, "meaning_en");
    public static final Property<String> meaning_vi = new Property(Grammar.class, "meaning_vi");
    public static final Property<String> usage = new Property(Grammar.class, "usage");
    /**
     * Keeps the same column order as the SQL strings below, so adding a column means changing this
     * array, getProperty, every bind method, loadFromCursor and the query strings together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, AlphaBeta, categoryE, categoryV, example, explain_en, explain_vi, grammar, indexN, meaning_en, meaning_vi, usage};

    public Grammar_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Grammar> getModelClass() {
        return Grammar.class;
    }

    @Override
    public final Grammar newInstance() {
        return new Grammar();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "grammar" and "`grammar`" reach
        // the `grammar` case and return the grammar property. Any name not listed, including a
        // differently cased one, falls through to the exception.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`AlphaBeta`":
                return AlphaBeta;
            case "`categoryE`":
                return categoryE;
            case "`categoryV`":
                return categoryV;
            case "`example`":
                return example;
            case "`explain_en`":
                return explain_en;
            case "`explain_vi`":
                return explain_vi;
            case "`grammar`":
                return grammar;
            case "`indexN`":
                return indexN;
            case "`meaning_en`":
                return meaning_en;
            case "`meaning_vi`":
                return meaning_vi;
            case "`usage`":
                return usage;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Grammar model) {
        // Keys are backtick-quoted column names, and id is included because this table has no
        // auto-increment to fill it in.
        values.put("`id`", model.getId());
        values.put("`AlphaBeta`", model.getAlphaBeta());
        values.put("`categoryE`", model.getCategoryE());
        values.put("`categoryV`", model.getCategoryV());
        values.put("`example`", model.getExample());
        values.put("`explain_en`", model.getExplain_en());
        values.put("`explain_vi`", model.getExplain_vi());
        values.put("`grammar`", model.getGrammar());
        values.put("`indexN`", model.getIndexN());
        values.put("`meaning_en`", model.getMeaning_en());
        values.put("`meaning_vi`", model.getMeaning_vi());
        values.put("`usage`", model.getUsage());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Grammar model, int start) {
        // start shifts every placeholder index so the values can follow arguments already bound.
        // With start 0, id lands on `?` 1 and usage on `?` 12, matching getCompiledStatementQuery.
        // bindStringOrNull writes SQL NULL for a null string.
        statement.bindLong(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getAlphaBeta());
        statement.bindStringOrNull(3 + start, model.getCategoryE());
        statement.bindStringOrNull(4 + start, model.getCategoryV());
        statement.bindStringOrNull(5 + start, model.getExample());
        statement.bindStringOrNull(6 + start, model.getExplain_en());
        statement.bindStringOrNull(7 + start, model.getExplain_vi());
        statement.bindStringOrNull(8 + start, model.getGrammar());
        statement.bindStringOrNull(9 + start, model.getIndexN());
        statement.bindStringOrNull(10 + start, model.getMeaning_en());
        statement.bindStringOrNull(11 + start, model.getMeaning_vi());
        statement.bindStringOrNull(12 + start, model.getUsage());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Grammar model) {
        // Positions 1 to 12 fill the SET list of getUpdateStatementQuery. Position 13 is the WHERE
        // id, bound from the same model id, so the row is found by its current id and keeps it.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getAlphaBeta());
        statement.bindStringOrNull(3, model.getCategoryE());
        statement.bindStringOrNull(4, model.getCategoryV());
        statement.bindStringOrNull(5, model.getExample());
        statement.bindStringOrNull(6, model.getExplain_en());
        statement.bindStringOrNull(7, model.getExplain_vi());
        statement.bindStringOrNull(8, model.getGrammar());
        statement.bindStringOrNull(9, model.getIndexN());
        statement.bindStringOrNull(10, model.getMeaning_en());
        statement.bindStringOrNull(11, model.getMeaning_vi());
        statement.bindStringOrNull(12, model.getUsage());
        statement.bindLong(13, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Grammar model) {
        // Fills the single `?` in getDeleteStatementQuery, so a delete removes at most the one row
        // with this id.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Grammar model) {
        // The OrDefault getters fall back to a default instead of failing when a column is missing
        // or NULL, so a partial projection still loads without error.
        model.setId(cursor.getIntOrDefault("id"));
        model.setAlphaBeta(cursor.getStringOrDefault("AlphaBeta"));
        model.setCategoryE(cursor.getStringOrDefault("categoryE"));
        model.setCategoryV(cursor.getStringOrDefault("categoryV"));
        model.setExample(cursor.getStringOrDefault("example"));
        model.setExplain_en(cursor.getStringOrDefault("explain_en"));
        model.setExplain_vi(cursor.getStringOrDefault("explain_vi"));
        model.setGrammar(cursor.getStringOrDefault("grammar"));
        model.setIndexN(cursor.getStringOrDefault("indexN"));
        model.setMeaning_en(cursor.getStringOrDefault("meaning_en"));
        model.setMeaning_vi(cursor.getStringOrDefault("meaning_vi"));
        model.setUsage(cursor.getStringOrDefault("usage"));
    }

    @Override
    public final boolean exists(Grammar model, DatabaseWrapper wrapper) {
        // Counts rows matching the id clause and reports whether that count has data. Unlike the
        // history adapter, there is no guard on id, so a model with id 0 is looked up like any
        // other.
        return SQLite.selectCountOf().from(Grammar.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Grammar model) {
        // Builds a one-condition group, id = model id, which exists uses to identify the model's
        // row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists all twelve columns including id, since ids come from the model rather than from
        // SQLite.
        return "INSERT INTO `grammar`(`id`,`AlphaBeta`,`categoryE`,`categoryV`,`example`,`explain_en`,`explain_vi`,`grammar`,`indexN`,`meaning_en`,`meaning_vi`,`usage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database that already has the table without error.
        // id is a plain INTEGER primary key with no AUTOINCREMENT.
        return "CREATE TABLE IF NOT EXISTS `grammar`(`id` INTEGER, `AlphaBeta` TEXT, `categoryE` TEXT, `categoryV` TEXT, `example` TEXT, `explain_en` TEXT, `explain_vi` TEXT, `grammar` TEXT, `indexN` TEXT, `meaning_en` TEXT, `meaning_vi` TEXT, `usage` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `grammar` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted because the table name matches a column name, `grammar`.
        return "`grammar`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has thirteen placeholders, twelve for SET and one for WHERE, matching
        // bindToUpdateStatement.
        return "UPDATE `grammar` SET `id`=?,`AlphaBeta`=?,`categoryE`=?,`categoryV`=?,`example`=?,`explain_en`=?,`explain_vi`=?,`grammar`=?,`indexN`=?,`meaning_en`=?,`meaning_vi`=?,`usage`=? WHERE `id`=?";
    }
}
