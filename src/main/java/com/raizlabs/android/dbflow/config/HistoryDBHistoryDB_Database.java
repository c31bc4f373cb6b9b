package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord_Table;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link HistoryDB}.
 */
public final class HistoryDBHistoryDB_Database extends DatabaseDefinition {

  /**
   * Registers HistoryWord as the only table; DBFlow finds its adapter through the shared holder.
   */
  public HistoryDBHistoryDB_Database(DatabaseHolder holder) {
    addModelAdapter(new HistoryWord_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return HistoryDB.class;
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

  @Override
  public final String getDatabaseName() {
    // Becomes the on-disk file name, history.db.
    return "history";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
