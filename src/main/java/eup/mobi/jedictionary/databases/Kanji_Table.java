/*
 * Maps Kanji objects to the kanji SQLite table for DBFlow, keyed by the integer id column. The ten
 * static properties serve typed queries, and getProperty resolves a column name to one of them.
 * The bind methods copy fields into ContentValues or into the placeholders of the insert, update
 * and delete SQL returned at the end of the class, while loadFromCursor fills a model from a
 * result row. Every bind method must keep the column order of its SQL string, and exists reuses
 * the id clause from getPrimaryConditionClause.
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

public final class Kanji_Table extends ModelAdapter<Kanji> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Kanji.class, "id");

  public static final Property<Integer> grade = new Property<Integer>(Kanji.class, "grade");

  public static final Property<Integer> jlpt = new Property<Integer>(Kanji.class, "jlpt");

  public static final Property<String> kanji = new Property<String>(Kanji.class, "kanji");

  public static final Property<String> kun = new Property<String>(Kanji.class, "kun");

  public static final Property<String> mean = new Property<String>(Kanji.class, "mean");

  public static final Property<String> on = new Property<String>(Kanji.class, "on");

  public static final Property<Integer> seq = new Property<Integer>(Kanji.class, "seq");

  public static final Property<Integer> stroke = new Property<Integer>(Kanji.class, "stroke");

  public static final Property<Integer> remember = new Property<Integer>(Kanji.class, "remember");

  /**
   * Same order as the columns in the create and insert SQL and as bind positions 1 to 10;
   * getAllColumnProperties returns this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,grade,jlpt,kanji,kun,mean,on,seq,stroke,remember};

  public Kanji_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Kanji> getModelClass() {
    return Kanji.class;
  }

  @Override
  public final String getTableName() {
    return "`kanji`";
  }

  @Override
  public final Kanji newInstance() {
    return new Kanji();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Bare names gain backticks, so "on" and "`on`" both reach the on case; names from other
    // tables fall to the default and throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":  {
        return id;
      }
      case "`grade`":  {
        return grade;
      }
      case "`jlpt`":  {
        return jlpt;
      }
      case "`kanji`":  {
        return kanji;
      }
      case "`kun`":  {
        return kun;
      }
      case "`mean`":  {
        return mean;
      }
      case "`on`":  {
        return on;
      }
      case "`seq`":  {
        return seq;
      }
      case "`stroke`":  {
        return stroke;
      }
      case "`remember`":  {
        return remember;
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
  public final void bindToInsertValues(ContentValues values, Kanji model) {
    // The int fields cannot be null, so they always go in as numbers, an unset one as 0; only the
    // four string fields can be put as null.
    values.put("`id`", model.getId());
    values.put("`grade`", model.getGrade());
    values.put("`jlpt`", model.getJlpt());
    values.put("`kanji`", model.getKanji());
    values.put("`kun`", model.getKun());
    values.put("`mean`", model.getMean());
    values.put("`on`", model.getOn());
    values.put("`seq`", model.getSeq());
    values.put("`stroke`", model.getStroke());
    values.put("`remember`", model.getRemember());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Kanji model,
      int start) {
    // The ints use bindLong and the strings bindStringOrNull; with start 0, id takes the first ?
    // and remember the tenth, matching getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getId());
    statement.bindLong(2 + start, model.getGrade());
    statement.bindLong(3 + start, model.getJlpt());
    statement.bindStringOrNull(4 + start, model.getKanji());
    statement.bindStringOrNull(5 + start, model.getKun());
    statement.bindStringOrNull(6 + start, model.getMean());
    statement.bindStringOrNull(7 + start, model.getOn());
    statement.bindLong(8 + start, model.getSeq());
    statement.bindLong(9 + start, model.getStroke());
    statement.bindLong(10 + start, model.getRemember());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Kanji model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getGrade());
    statement.bindLong(3, model.getJlpt());
    statement.bindStringOrNull(4, model.getKanji());
    statement.bindStringOrNull(5, model.getKun());
    statement.bindStringOrNull(6, model.getMean());
    statement.bindStringOrNull(7, model.getOn());
    statement.bindLong(8, model.getSeq());
    statement.bindLong(9, model.getStroke());
    statement.bindLong(10, model.getRemember());
    // The eleventh placeholder is the WHERE id, read from the model's current id, so the statement
    // updates the row that has that id.
    statement.bindLong(11, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Kanji model) {
    // Deletes by id alone; the other fields of the model play no part.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Kanji model) {
    // A missing or NULL integer column loads as 0, because the int fields cannot hold null, and a
    // missing or NULL text column loads as null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setGrade(cursor.getIntOrDefault("grade"));
    model.setJlpt(cursor.getIntOrDefault("jlpt"));
    model.setKanji(cursor.getStringOrDefault("kanji"));
    model.setKun(cursor.getStringOrDefault("kun"));
    model.setMean(cursor.getStringOrDefault("mean"));
    model.setOn(cursor.getStringOrDefault("on"));
    model.setSeq(cursor.getIntOrDefault("seq"));
    model.setStroke(cursor.getIntOrDefault("stroke"));
    model.setRemember(cursor.getIntOrDefault("remember"));
  }

  @Override
  public final boolean exists(Kanji model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id on the given wrapper and returns true when the
    // count is above zero.
    return SQLite.selectCountOf()
    .from(Kanji.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Kanji model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Every identifier is backticked, which lets a column be named on even though ON is an SQL
    // keyword; IF NOT EXISTS leaves an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `kanji`(`id` INTEGER, `grade` INTEGER, `jlpt` INTEGER, `kanji` TEXT, `kun` TEXT, `mean` TEXT, `on` TEXT, `seq` INTEGER, `stroke` INTEGER, `remember` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten columns and ten placeholders, in the order bindToInsertStatement fills them.
    return "INSERT INTO `kanji`(`id`,`grade`,`jlpt`,`kanji`,`kun`,`mean`,`on`,`seq`,`stroke`,`remember`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // All ten columns are set, id included, and the trailing ? selects the row by id, as bound by
    // bindToUpdateStatement.
    return "UPDATE `kanji` SET `id`=?,`grade`=?,`jlpt`=?,`kanji`=?,`kun`=?,`mean`=?,`on`=?,`seq`=?,`stroke`=?,`remember`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is the id bound by bindToDeleteStatement.
    return "DELETE FROM `kanji` WHERE `id`=?";
  }
}
