package com.raizlabs.android.dbflow.config;

/**
 * The holder FlowManager loads by name at init. It registers the six databases; each definition
 * adds its own tables to this holder.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new GrammarDBGrammarDB_Database(this);
    new HistoryDBHistoryDB_Database(this);
    new KanjiStrokeDBKanjiStrokeDB_Database(this);
    new MaziiDictDBMaziiDictDB_Database(this);
    new MyWordDBMyWordDB_Database(this);
    new NewsOfflineDBNewsOfflineDB_Database(this);
  }
}
