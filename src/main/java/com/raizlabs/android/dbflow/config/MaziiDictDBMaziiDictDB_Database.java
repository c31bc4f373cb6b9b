package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.Example_Table;
import eup.mobi.jedictionary.databases.Kanji_Table;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.Word_Table;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link MaziiDictDB}.
 */
public final class MaziiDictDBMaziiDictDB_Database extends DatabaseDefinition {

  /**
   * Registers the Example, Kanji and Word tables, all in the same dictionary database file.
   */
  public MaziiDictDBMaziiDictDB_Database(DatabaseHolder holder) {
    addModelAdapter(new Example_Table(this), holder);
    addModelAdapter(new Kanji_Table(this), holder);
    addModelAdapter(new Word_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return MaziiDictDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Version 1; raising it makes DBFlow run an upgrade on existing installs.
    return 1;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
   * There is no getDatabaseName override; MaziiApp supplies the name at init through
   * DatabaseConfig, taken from the current preference.
   */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
