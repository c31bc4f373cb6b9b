/*
 * Maps Example objects to and from rows of the SQLite table `example` for DBFlow. Unlike an
 * autoincrement table, `id` is a plain primary key that the caller supplies, so every insert
 * binding includes it. The bind methods fill statement slots in the same order as the columns in
 * the query strings, and loadFromCursor reads the three columns back into a model.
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

public final class Example_Table extends ModelAdapter<Example> {
  public static final Property<Integer> id = new Property<>(Example.class, "id");

  public static final Property<String> content = new Property<>(Example.class, "content");

  public static final Property<String> mean = new Property<>(Example.class, "mean");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, content, mean};

  public Example_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Example> getModelClass() {
    return Example.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets bare and backticked names match; unknown names throw.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`id`": {
        return id;
      }

      case "`content`": {
        return content;
      }

      case "`mean`": {
        return mean;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`example`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Example model) {

    // `id` is written along with the other columns because the table never generates one.
    values.put("`id`", model.getId());
    values.put("`content`", model.getContent());
    values.put("`mean`", model.getMean());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Example model, int start) {
    // Fills slots start+1 to start+3 with id, content and mean, matching the three placeholders of
    // getCompiledStatementQuery when start is 0.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getContent());
    statement.bindStringOrNull(3 + start, model.getMean());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Example model) {
    // Slots 1 to 3 are the SET values and slot 4 repeats id for the WHERE clause of
    // getUpdateStatementQuery.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getContent());
    statement.bindStringOrNull(3, model.getMean());
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Example model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Example model) {
    // Missing or NULL columns fall back to the cursor defaults.
    model.setId(cursor.getIntOrDefault("id"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setMean(cursor.getStringOrDefault("mean"));
  }

  @Override
  public final boolean exists(Example model, DatabaseWrapper wrapper) {
    // There is no id guard here, so every call runs a count query for the model's id, including
    // ids such as -1.
    return SQLite.selectCountOf()
    .from(Example.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Example model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY without AUTOINCREMENT: inserting an id that already exists fails instead of
    // getting a new key.
    return "CREATE TABLE IF NOT EXISTS `example`(`id` INTEGER, `content` TEXT, `mean` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `example`(`id`,`content`,`mean`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `example` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `example` SET `id`=?,`content`=?,`mean`=? WHERE `id`=?";
  }

  @Override
  public final Example newInstance() {
    return new Example();
  }
}
