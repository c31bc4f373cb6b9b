package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.KanjiStroke_Table;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link KanjiStrokeDB}.
 */
public final class KanjiStrokeDBKanjiStrokeDB_Database extends DatabaseDefinition {

  /**
   * KanjiStroke is the only table registered; DBFlow resolves its adapter through the shared
   * holder.
   */
  public KanjiStrokeDBKanjiStrokeDB_Database(DatabaseHolder holder) {
    addModelAdapter(new KanjiStroke_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return KanjiStrokeDB.class;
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
    // Becomes the on-disk file name, kanji_stroke.db.
    return "kanji_stroke";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
