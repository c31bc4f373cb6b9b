/*
 * Maps JLPTTest objects to rows of the jlpt_test SQLite table for DBFlow, keyed by the text id
 * column. The static column properties serve typed queries. The bind methods copy model fields
 * into ContentValues or into the positional placeholders of the insert, update and delete SQL
 * returned at the bottom, and loadFromCursor copies a result row back into a model. The bind order
 * in each method must match the column order in its SQL string, and exists looks rows up with the
 * same id clause that getPrimaryConditionClause returns.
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

public final class JLPTTest_Table extends ModelAdapter<JLPTTest> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<String>(JLPTTest.class, "id");

  public static final Property<Boolean> passed = new Property<Boolean>(JLPTTest.class, "passed");

  public static final Property<Integer> point = new Property<Integer>(JLPTTest.class, "point");

  public static final Property<String> save_state = new Property<String>(JLPTTest.class, "save_state");

  public static final Property<Double> time = new Property<Double>(JLPTTest.class, "time");

  /**
   * Listed in the same order as the columns in the create and insert SQL; getAllColumnProperties
   * returns this one shared array each time.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,passed,point,save_state,time};

  public JLPTTest_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<JLPTTest> getModelClass() {
    return JLPTTest.class;
  }

  @Override
  public final String getTableName() {
    return "`jlpt_test`";
  }

  @Override
  public final JLPTTest newInstance() {
    return new JLPTTest();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "passed" and "`passed`" reach the same
    // case; any other name, such as a column of another table, falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`passed`":  {
        return passed;
      }
      case "`point`":  {
        return point;
      }
      case "`save_state`":  {
        return save_state;
      }
      case "`time`":  {
        return time;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, JLPTTest model) {
    values.put("`id`", model.getId());
    // The boolean is stored as 1 or 0 because the passed column is INTEGER; loadFromCursor reads
    // it back as a boolean.
    values.put("`passed`", model.isPassed() ? 1 : 0);
    values.put("`point`", model.getPoint());
    values.put("`save_state`", model.getSave_state());
    values.put("`time`", model.getTime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, JLPTTest model,
      int start) {
    // Placeholders are 1-based and shifted by start, so with start 0 the id fills the first ? and
    // time the fifth, matching the column list of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindLong(2 + start, model.isPassed() ? 1 : 0);
    // bindNumberOrNull lets a null point be stored as SQL NULL rather than as a number.
    statement.bindNumberOrNull(3 + start, model.getPoint());
    statement.bindStringOrNull(4 + start, model.getSave_state());
    statement.bindDouble(5 + start, model.getTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, JLPTTest model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindLong(2, model.isPassed() ? 1 : 0);
    statement.bindNumberOrNull(3, model.getPoint());
    statement.bindStringOrNull(4, model.getSave_state());
    statement.bindDouble(5, model.getTime());
    // The sixth placeholder is the WHERE id, filled from the model's current id, so the row
    // updated is the one whose id equals the model's id at call time.
    statement.bindStringOrNull(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, JLPTTest model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, JLPTTest model) {
    model.setId(cursor.getStringOrDefault("id"));
    // A column missing from the query (index -1) or a NULL value leaves passed false without
    // reading the cursor.
    int index_passed = cursor.getColumnIndex("passed");
    if(index_passed != -1 && !cursor.isNull(index_passed)) {
      model.setPassed(cursor.getBoolean(index_passed));
    } else {
      model.setPassed(false);
    }
    // A missing or NULL point loads as null rather than 0, in line with inserts storing a null
    // point as NULL.
    model.setPoint(cursor.getIntOrDefault("point", null));
    model.setSave_state(cursor.getStringOrDefault("save_state"));
    // A missing or NULL time loads as 0.0, and missing or NULL text columns above load as null.
    model.setTime(cursor.getDoubleOrDefault("time"));
  }

  @Override
  public final boolean exists(JLPTTest model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id, running on the given wrapper, and returns true
    // when that count is above zero.
    return SQLite.selectCountOf()
    .from(JLPTTest.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(JLPTTest model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched; id is TEXT and the primary key, so two
    // models with the same id map to one row.
    return "CREATE TABLE IF NOT EXISTS `jlpt_test`(`id` TEXT, `passed` INTEGER, `point` INTEGER, `save_state` TEXT, `time` REAL, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `jlpt_test`(`id`,`passed`,`point`,`save_state`,`time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `jlpt_test` SET `id`=?,`passed`=?,`point`=?,`save_state`=?,`time`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `jlpt_test` WHERE `id`=?";
  }
}
