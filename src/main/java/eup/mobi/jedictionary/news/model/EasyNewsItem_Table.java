/*
 * Maps EasyNewsItem objects to rows of the news_offline table through DBFlow's ModelAdapter. The
 * static Property fields name the five columns for query building. The bind methods write a
 * model's values into statement parameters in column order, and loadFromCursor fills a model from
 * a row. id is the primary key used by update, delete and exists.
 */
package eup.mobi.jedictionary.news.model;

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

public final class EasyNewsItem_Table extends ModelAdapter<EasyNewsItem>
{

  
  /**
   * Column handles for typed queries, such as the id.eq call in getPrimaryConditionClause.
   */
  public static final Property<String> id = new Property<String>(EasyNewsItem.class,"id");
  
  public static final Property<String> json = new Property<String>(EasyNewsItem.class,"json");
  
  public static final Property<Double> pubdate = new Property<Double>(EasyNewsItem.class,"pubdate");
  
  public static final Property<Boolean> isSeen = new Property<Boolean>(EasyNewsItem.class,"isSeen");
  
  public static final Property<Boolean> isFavorite = new Property<Boolean>(EasyNewsItem.class,"isFavorite");
  
  /**
   * Order follows the column lists of the insert and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, json, pubdate, isSeen, isFavorite};
  
  public EasyNewsItem_Table(DatabaseDefinition databaseDefinition)
  {
    super(databaseDefinition);
  }
  
  @Override
  public final Class<EasyNewsItem> getModelClass()
  {
    return EasyNewsItem.class;
  }
  
  @Override
  public final EasyNewsItem newInstance()
  {
    return new EasyNewsItem();
  }
  
  @Override
  public final Property getProperty(String name)
  {
    // The name is brought to its backtick-quoted form, so plain and quoted names both match. An
    // unknown name throws IllegalArgumentException.
    String $ = QueryBuilder.quoteIfNeeded(name);
    switch($) {
      case "`id`": {
        return id;
      }
      case "`json`": {
        return json;
      }
      case "`pubdate`": {
        return pubdate;
      }
      case "`isSeen`": {
        return isSeen;
      }
      case "`isFavorite`": {
        return isFavorite;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
      }
    }
  
  @Override
  public final IProperty[] getAllColumnProperties()
  {
    return ALL_COLUMN_PROPERTIES;
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, EasyNewsItem model)
  {
    values.put("`id`", model.getId());
    values.put("`json`", model.getJson());
    values.put("`pubdate`", model.getPubdate());
    // The flags are stored as 1 or 0 to fit the INTEGER columns.
    values.put("`isSeen`",  model.isSeen() ? 1 : 0);
    values.put("`isFavorite`",  model.isFavorite() ? 1 : 0);
  }
  
  /**
   * start offsets every position: with start 2 the id binds to ?3 and isFavorite to ?7.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EasyNewsItem model, int start)
  {
    statement.bindStringOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getJson());
    statement.bindDouble(3 + start, model.getPubdate());
    statement.bindLong(4 + start, model.isSeen() ? 1 : 0);
    statement.bindLong(5 + start, model.isFavorite() ? 1 : 0);
  }
  
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, EasyNewsItem model)
  {
    // Positions 1 to 5 are the SET values. Position 6 binds the id again for WHERE, so the row
    // with the model's current id is the one updated.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getJson());
    statement.bindDouble(3, model.getPubdate());
    statement.bindLong(4, model.isSeen() ? 1 : 0);
    statement.bindLong(5, model.isFavorite() ? 1 : 0);
    statement.bindStringOrNull(6, model.getId());
  }
  
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, EasyNewsItem model)
  {
    // Binds only the id, the one placeholder in the delete statement.
    statement.bindStringOrNull(1, model.getId());
  }
  
  @Override
  public final void loadFromCursor(FlowCursor cursor, EasyNewsItem model)
  {
    // Absent or NULL text and number columns take the cursor's default values.
    model.setId(cursor.getStringOrDefault("id"));
    model.setJson(cursor.getStringOrDefault("json"));
    model.setPubdate(cursor.getDoubleOrDefault("pubdate"));
    // A column index of -1 or a NULL value loads as false, so a row without a stored flag reads as
    // unseen.
    int index_isSeen = cursor.getColumnIndex("isSeen");
    if(index_isSeen != -1 && !cursor.isNull(index_isSeen)) {
      model.setSeen(cursor.getBoolean(index_isSeen));
    } else {
      model.setSeen(false);
    }
    // Same handling as isSeen: an absent or NULL value means not a favorite.
    int index_isFavorite = cursor.getColumnIndex("isFavorite");
    if(index_isFavorite != -1 && !cursor.isNull(index_isFavorite)) {
      model.setFavorite(cursor.getBoolean(index_isFavorite));
    } else {
      model.setFavorite(false);
    }
  }
  
  @Override
  public final boolean exists(EasyNewsItem model, DatabaseWrapper wrapper)
  {
    // The model exists when at least one row has its id.
    return SQLite.selectCountOf()
    .from(EasyNewsItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }
  
  @Override
  public final OperatorGroup getPrimaryConditionClause(EasyNewsItem model)
  {
    // Matches on the primary key alone: id equals the model's id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
  
  @Override
  public final String getCompiledStatementQuery()
  {
    return "INSERT INTO `news_offline`(`id`,`json`,`pubdate`,`isSeen`,`isFavorite`) VALUES (?,?,?,?,?)";
  }
  
  @Override
  public final String getCreationQuery()
  {
    // id TEXT is the primary key, pubdate is REAL, and the flags are INTEGER 0 or 1. IF NOT EXISTS
    // keeps an existing table and its data.
    return "CREATE TABLE IF NOT EXISTS `news_offline`(`id` TEXT, `json` TEXT, `pubdate` REAL, `isSeen` INTEGER, `isFavorite` INTEGER, PRIMARY KEY(`id`))";
  }
  
  @Override
  public final String getDeleteStatementQuery()
  {
    return "DELETE FROM `news_offline` WHERE `id`=?";
  }
  
  @Override
  public final String getTableName()
  {
    return "`news_offline`";
  }
  
  @Override
  public final String getUpdateStatementQuery()
  {
    // bindToUpdateStatement fills the trailing WHERE placeholder with the model's id.
    return "UPDATE `news_offline` SET `id`=?,`json`=?,`pubdate`=?,`isSeen`=?,`isFavorite`=? WHERE `id`=?";
  }
}
