/*
 * Maps KanjiStroke objects to the kanji_stroke SQLite table for DBFlow, with the kanji text as
 * primary key and svg text as the only other column. The properties drive typed queries such as
 * those in KanjiStrokeDB. The bind methods fill the placeholders of the insert, update and delete
 * SQL at the end of the class, and loadFromCursor fills a model from a row. Each bind order must
 * follow the column order of its SQL string.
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

public final class KanjiStroke_Table extends ModelAdapter<KanjiStroke> {
  /**
   * Primary Key
   */
  public static final Property<String> kanji = new Property<String>(KanjiStroke.class, "kanji");

  public static final Property<String> svg = new Property<String>(KanjiStroke.class, "svg");

  /**
   * Same order as the columns in the create and insert SQL; getAllColumnProperties returns this
   * one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{kanji,svg};

  public KanjiStroke_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<KanjiStroke> getModelClass() {
    return KanjiStroke.class;
  }

  @Override
  public final String getTableName() {
    return "`kanji_stroke`";
  }

  @Override
  public final KanjiStroke newInstance() {
    return new KanjiStroke();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks so "svg" and "`svg`" both match; any unknown name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`kanji`":  {
        return kanji;
      }
      case "`svg`":  {
        return svg;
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
  public final void bindToInsertValues(ContentValues values, KanjiStroke model) {
    // A null string is put as null and is stored as SQL NULL.
    values.put("`kanji`", model.getKanji());
    values.put("`svg`", model.getSvg());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KanjiStroke model,
      int start) {
    // With start 0, kanji fills the first ? and svg the second, in the order of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getKanji());
    statement.bindStringOrNull(2 + start, model.getSvg());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KanjiStroke model) {
    statement.bindStringOrNull(1, model.getKanji());
    statement.bindStringOrNull(2, model.getSvg());
    // The third placeholder is the WHERE key, taken from the model's current kanji, so the update
    // reaches the row holding that kanji.
    statement.bindStringOrNull(3, model.getKanji());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KanjiStroke model) {
    // Deletes by kanji alone; the svg value plays no part.
    statement.bindStringOrNull(1, model.getKanji());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KanjiStroke model) {
    // A column missing from the query, as with the svg-only select in KanjiStrokeDB, or a NULL
    // value loads as null.
    model.setKanji(cursor.getStringOrDefault("kanji"));
    model.setSvg(cursor.getStringOrDefault("svg"));
  }

  @Override
  public final boolean exists(KanjiStroke model, DatabaseWrapper wrapper) {
    // Counts rows with the model's kanji on the given wrapper and returns true when the count is
    // above zero.
    return SQLite.selectCountOf()
    .from(KanjiStroke.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KanjiStroke model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(kanji.eq(model.getKanji()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // kanji is the primary key, so each kanji string has at most one svg row; IF NOT EXISTS leaves
    // an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `kanji_stroke`(`kanji` TEXT, `svg` TEXT, PRIMARY KEY(`kanji`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `kanji_stroke`(`kanji`,`svg`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `kanji_stroke` SET `kanji`=?,`svg`=? WHERE `kanji`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `kanji_stroke` WHERE `kanji`=?";
  }
}
