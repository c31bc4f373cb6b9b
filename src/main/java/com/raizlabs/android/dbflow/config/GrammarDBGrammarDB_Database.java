package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.Grammar_Table;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link GrammarDB}.
 */
public final class GrammarDBGrammarDB_Database extends DatabaseDefinition {

  /**
   * Registers the only table of this database, Grammar, with the shared holder so DBFlow can
   * resolve its model adapter.
   */
  public GrammarDBGrammarDB_Database(DatabaseHolder holder) {
    addModelAdapter(new Grammar_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return GrammarDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Version 1 with no migrations here; raising it makes DBFlow run an upgrade on existing
    // installs.
    return 1;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // Becomes the on-disk file name, grammar.db.
    return "grammar";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
