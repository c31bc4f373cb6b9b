/*
 * Declares DBFlow's settings for the database behind NewsOfflineDB, named "news_offline" at schema
 * version 1, with foreign keys, backup and consistency checks off. The constructor registers the
 * difficult and easy news item tables with the shared holder, so both model types resolve to this
 * one database.
 */
package com.raizlabs.android.dbflow.config;

import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.news.model.DifficultNewsItem_Table;
import eup.mobi.jedictionary.news.model.EasyNewsItem_Table;

/**
 * This is generated code. Please do not modify and instead, modify
 * the annotated properties/fields. This database was taken from {@link NewsOfflineDB}.
 */
public final class NewsOfflineDBNewsOfflineDB_Database extends DatabaseDefinition {

  /**
   * Both adapters take this definition as their owner, and each table must be registered here for
   * DBFlow to map its model.
   */
  public NewsOfflineDBNewsOfflineDB_Database(DatabaseHolder holder) {
    addModelAdapter(new DifficultNewsItem_Table(this), holder);
    addModelAdapter(new EasyNewsItem_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return NewsOfflineDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // Changing this name makes DBFlow open a different file, so saved news would no longer be
    // found.
    return "news_offline";
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }
}
