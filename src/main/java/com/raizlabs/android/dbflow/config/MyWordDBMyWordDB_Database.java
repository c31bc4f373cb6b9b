/*
 * Declares DBFlow's settings for the database behind MyWordDB: stored under the name "myWord" at
 * schema version 1, with foreign keys, backup and consistency checks turned off. The constructor
 * registers three table adapters with the shared holder, which is how DBFlow later finds this
 * database from those model classes.
 */
package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.Category_Table;
import eup.mobi.jedictionary.databases.Entry_Table;
import eup.mobi.jedictionary.databases.JLPTTest_Table;
import eup.mobi.jedictionary.databases.MyWordDB;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link MyWordDB}.
 */
public final class MyWordDBMyWordDB_Database extends DatabaseDefinition {

  /**
   * Each adapter is built with this definition as its owner, so a table that is not added here is
   * unknown to this database.
   */
  public MyWordDBMyWordDB_Database(DatabaseHolder holder) {
    addModelAdapter(new Category_Table(this), holder);
    addModelAdapter(new Entry_Table(this), holder);
    addModelAdapter(new JLPTTest_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return MyWordDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this number with the version stored on the device, so a schema change has to
    // raise it.
    return 1;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // Changing this name points DBFlow at a different file on disk, and data in the old file is no
    // longer read.
    return "myWord";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
