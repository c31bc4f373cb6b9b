// Stand-in for the DBFlow 4.x library, written from the app's callers: entry point to the registered databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static volatile FlowConfig config;
    private static volatile DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Loads GeneratedDatabaseHolder (which registers every database) and, if the config asks,
     * opens each database. Databases opened by an earlier init are closed first.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing GeneratedDatabaseHolder makes init throw here in this stub, unlike DBFlow,
            // which only logs a warning and returns normally.
            throw new IllegalStateException("Cannot load GeneratedDatabaseHolder", e);
        }
        if (flowConfig.openDatabasesOnInit()) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.getWritableDatabase();
            }
        }
    }

    static FlowConfig getConfig() {
        return config;
    }

    static Context getContext() {
        return getConfig().getContext();
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return require(getHolder().getDatabase(databaseClass), databaseClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return require(getHolder().getDatabaseForTable(table), table);
    }

    public static <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    private static DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return holder;
    }

    private static DatabaseDefinition require(DatabaseDefinition definition, Class<?> key) {
        if (definition == null) {
            throw new IllegalArgumentException("No database is registered for " + key.getName());
        }
        return definition;
    }
}
