// Stand-in for the DBFlow 4.x library, written from the app's callers: one SQLite database file and its tables.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclassed by the *_Database classes. The file is {@code <databases dir>/<getDatabaseName()>.db},
 * in the same directory the app itself unzips and downloads database files to.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig databaseConfig = FlowManager.getConfig().getDatabaseConfig(getAssociatedDatabaseClassFile());
    private DatabaseWrapper database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract int getDatabaseVersion();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    /** The configured name, or the database class's simple name when no DatabaseConfig was given. */
    public String getDatabaseName() {
        return databaseConfig != null ? databaseConfig.getDatabaseName() : getAssociatedDatabaseClassFile().getSimpleName();
    }

    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    <TModel> ModelAdapter<TModel> getModelAdapterForTable(Class<TModel> table) {
        return (ModelAdapter<TModel>) modelAdapters.get(table);
    }

    /**
     * Opens the file on first use and after close(), creating any table it lacks and raising
     * user_version to getDatabaseVersion().
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            File file = FlowManager.getContext().getDatabasePath(getDatabaseName() + ".db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.beginTransaction();
            try {
                for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
                    db.execSQL(modelAdapter.getCreationQuery());
                }
                if (db.getVersion() < getDatabaseVersion()) {
                    db.setVersion(getDatabaseVersion());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            database = new DatabaseWrapper(db);
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Closes the file and opens the one the new config names. */
    public synchronized void reopen(DatabaseConfig databaseConfig) {
        close();
        this.databaseConfig = databaseConfig;
        getWritableDatabase();
    }

    /** The transaction runs later on the shared background queue, inside one SQLite transaction. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
