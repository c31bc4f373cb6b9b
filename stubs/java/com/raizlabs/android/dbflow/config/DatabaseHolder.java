// Stand-in for the DBFlow 4.x library, written from the app's callers: registry of databases and the tables in each.
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * GeneratedDatabaseHolder extends this and constructs every *_Database definition with itself;
 * each definition then registers its tables here through addModelAdapter.
 */
public class DatabaseHolder {
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();

    protected void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return databaseForClass.values();
    }
}
