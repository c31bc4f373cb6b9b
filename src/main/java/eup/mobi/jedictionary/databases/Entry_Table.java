/*
 * Maps Entry objects to and from rows of the SQLite table `entry` through DBFlow's ModelAdapter
 * contract. The static Property fields name each column for query building. Each bind method
 * copies model fields into ContentValues or numbered statement slots, and that slot order must
 * match the SQL text returned by the matching query getter. loadFromCursor reads a row back into a
 * model. The `id` column is autoincremented, so plain inserts leave it out and the generated key
 * is written back through updateAutoIncrement; the boolean remember is stored as 1 or 0.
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

public final class Entry_Table extends ModelAdapter<Entry> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Entry.class, "id");

  public static final Property<Integer> id_category = new Property<>(Entry.class, "id_category");

  public static final Property<Integer> id_entry = new Property<>(Entry.class, "id_entry");

  public static final Property<String> type = new Property<>(Entry.class, "type");

  public static final Property<String> word = new Property<>(Entry.class, "word");

  public static final Property<String> phonetic = new Property<>(Entry.class, "phonetic");

  public static final Property<String> mean = new Property<>(Entry.class, "mean");

  public static final Property<String> date = new Property<>(Entry.class, "date");

  public static final Property<Boolean> remember = new Property<>(Entry.class, "remember");

  /**
   * Same order as the columns in getCreationQuery and getCompiledStatementQuery, so keep all three
   * in step when adding a column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, id_category, id_entry, type, word, phonetic, mean, date, remember};

  public Entry_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Entry> getModelClass() {
    return Entry.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "word" and "`word`" reach the same
    // case; any name not in this table throws instead of returning null.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }

      case "`id_category`": {
        return id_category;
      }

      case "`id_entry`": {
        return id_entry;
      }

      case "`type`": {
        return type;
      }

      case "`word`": {
        return word;
      }

      case "`phonetic`": {
        return phonetic;
      }

      case "`mean`": {
        return mean;
      }

      case "`date`": {
        return date;
      }

      case "`remember`": {
        return remember;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Entry model, Number id) {
    // Receives the key SQLite generated for the inserted row and narrows it to int before storing
    // it on the model.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Entry model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Entry> createSingleModelSaver() {
    // This saver inserts through getInsertStatementQuery, which has no id slot, and then hands the
    // new row id to updateAutoIncrement.
    return new AutoIncrementModelSaver<Entry>();
  }

  @Override
  public final String getTableName() {
    return "`entry`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Entry model) {

    // `id` is left out here so the database assigns it; bindToContentValues adds it first when the
    // full row is needed.
    values.put("`id_category`", model.getId_category());
    values.put("`id_entry`", model.getId_entry());
    values.put("`type`", model.getType());
    values.put("`word`", model.getWord());
    values.put("`phonetic`", model.getPhonetic());
    values.put("`mean`", model.getMean());
    values.put("`date`", model.getDate());
    // The remember column is INTEGER, so true becomes 1 and false becomes 0; loadFromCursor turns
    // it back into a boolean.
    values.put("`remember`", model.isRemember() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Entry model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Entry model, int start) {
    // Slots are shifted by start so one method serves two queries: with start 0 it fills slots 1
    // to 8 of the insert query, and with start 1 (from bindToStatement) it fills slots 2 to 9
    // after id.
    statement.bindLong(1 + start, model.getId_category());
    statement.bindLong(2 + start, model.getId_entry());
    statement.bindStringOrNull(3 + start, model.getType());
    statement.bindStringOrNull(4 + start, model.getWord());
    statement.bindStringOrNull(5 + start, model.getPhonetic());
    statement.bindStringOrNull(6 + start, model.getMean());
    statement.bindStringOrNull(7 + start, model.getDate());
    statement.bindLong(8 + start, model.isRemember() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Entry model) {
    // Slot 1 is `id` in getCompiledStatementQuery, so the other columns are bound with start 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Entry model) {
    // Ten slots: the nine SET values in column order, then the same id again in slot 10 for the
    // WHERE clause, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getId_category());
    statement.bindLong(3, model.getId_entry());
    statement.bindStringOrNull(4, model.getType());
    statement.bindStringOrNull(5, model.getWord());
    statement.bindStringOrNull(6, model.getPhonetic());
    statement.bindStringOrNull(7, model.getMean());
    statement.bindStringOrNull(8, model.getDate());
    statement.bindLong(9, model.isRemember() ? 1 : 0);
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Entry model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Entry model) {
    // The OrDefault readers fall back to a default value instead of failing when a column is
    // missing from the cursor or is NULL, so partial selects still load.
    model.setId(cursor.getIntOrDefault("id"));
    model.setId_category(cursor.getIntOrDefault("id_category"));
    model.setId_entry(cursor.getIntOrDefault("id_entry"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setWord(cursor.getStringOrDefault("word"));
    model.setPhonetic(cursor.getStringOrDefault("phonetic"));
    model.setMean(cursor.getStringOrDefault("mean"));
    model.setDate(cursor.getStringOrDefault("date"));
    // remember needs this manual check because a missing column gives index -1 and a NULL gives no
    // boolean; both cases leave the flag false.
    int index_remember = cursor.getColumnIndex("remember");
    if (index_remember != -1 && !cursor.isNull(index_remember)) {
      model.setRemember(cursor.getBoolean(index_remember));
    } else {
      model.setRemember(false);
    }
  }

  @Override
  public final boolean exists(Entry model, DatabaseWrapper wrapper) {
    // Ids of 0 or less are treated as never saved, and the count query is skipped by the
    // short-circuit.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(Entry.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Entry model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `entry`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `id_category` INTEGER, `id_entry` INTEGER, `type` TEXT, `word` TEXT, `phonetic` TEXT, `mean` TEXT, `date` TEXT, `remember` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight placeholders matching bindToInsertStatement with start 0; `id` is absent so SQLite
    // generates it.
    return "INSERT INTO `entry`(`id_category`,`id_entry`,`type`,`word`,`phonetic`,`mean`,`date`,`remember`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders with `id` first, filled by bindToStatement.
    return "INSERT INTO `entry`(`id`,`id_category`,`id_entry`,`type`,`word`,`phonetic`,`mean`,`date`,`remember`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is bound by bindToDeleteStatement.
    return "DELETE FROM `entry` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `entry` SET `id`=?,`id_category`=?,`id_entry`=?,`type`=?,`word`=?,`phonetic`=?,`mean`=?,`date`=?,`remember`=? WHERE `id`=?";
  }

  @Override
  public final Entry newInstance() {
    return new Entry();
  }
}
