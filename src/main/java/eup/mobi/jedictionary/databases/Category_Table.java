/*
 * Maps Category objects to rows of the `category` SQLite table for DBFlow: it declares the column
 * properties, copies model fields into ContentValues and prepared statements, and reads rows back
 * from a cursor. The id column is auto-incremented, so the insert paths leave it out and the
 * generated key is written back into the model through updateAutoIncrement. Each bind method fills
 * placeholders in the same order as the matching SQL string further down, so a column change must
 * update both sides together.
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

public final class Category_Table extends ModelAdapter<Category> {
    public static final Property<Integer> id = new Property<>(Category.class, "id");
    public static final Property<String> name = new Property<>(Category.class, "name");
    public static final Property<String> date = new Property<>(Category.class, "date");
    /**
     * Order is id, name, date, the same order as the columns in the creation and compiled-insert
     * queries.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = {id,name,date};
    public Category_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    @Override
    public final Class<Category> getModelClass() {
        return Category.class;
    }
    @Override
    public final Category newInstance() {
        return new Category();
    }
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "name" becomes "`name`" and both the
        // quoted and unquoted forms match below; any other name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`name`":
                return name;
            case "`date`":
                return date;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    @Override
    public final void updateAutoIncrement(Category model, Number id) {
        // The key handed back by the saver is a Number and is narrowed to int to fit the model's
        // id.
        model.setId(id.intValue());
    }
    @Override
    public final Number getAutoIncrementingId(Category model) {
        return model.getId();
    }
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }
    @Override
    public final ModelSaver<Category> createSingleModelSaver() {
        // This saver runs the id-less insert query and then stores the generated row id through
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    @Override
    public final String getTableName() {
        return "`category`";
    }
    @Override
    public final void bindToInsertValues(ContentValues values, Category model) {
        // Only name and date are put here because SQLite assigns id on insert; bindToContentValues
        // adds id on top for full writes.
        values.put("`name`", model.getName());
        values.put("`date`", model.getDate());
    }
    @Override
    public final void bindToContentValues(ContentValues values, Category model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
        // start shifts the placeholders: with 0, name and date fill ?1 and ?2 of the insert query;
        // bindToStatement passes 1, so they fill ?2 and ?3 after id.
        statement.bindStringOrNull(1 + start, model.getName());
        statement.bindStringOrNull(2 + start, model.getDate());
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, Category model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
        // Placeholders 1 to 3 are the SET values and 4 is the WHERE key, so id is bound twice and
        // the row keeps its own key.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getName());
        statement.bindStringOrNull(3, model.getDate());
        statement.bindLong(4, model.getId());
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
        statement.bindLong(1, model.getId());
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor, Category model) {
        // Columns are looked up by name, so the cursor may come from a projection of the row.
        model.setId(cursor.getIntOrDefault("id"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setDate(cursor.getStringOrDefault("date"));
    }
    @Override
    public final boolean exists(Category model, DatabaseWrapper wrapper) {
        // A non-positive id counts as never saved and skips the query; otherwise a count query on
        // the primary-key clause decides.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(Category.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(Category model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }
    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after deletes.
        return "CREATE TABLE IF NOT EXISTS `category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `date` TEXT)";
    }
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `category`(`name`,`date`) VALUES (?,?)";
    }
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `category` SET `id`=?,`name`=?,`date`=? WHERE `id`=?";
    }
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `category` WHERE `id`=?";
    }
    @Override
    public final String getCompiledStatementQuery() {
        // This variant includes id and pairs with bindToStatement's three placeholders.
        return "INSERT INTO `category`(`id`,`name`,`date`) VALUES (?,?,?)";
    }
}
