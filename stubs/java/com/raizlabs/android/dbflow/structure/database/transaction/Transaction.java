// Stand-in for the DBFlow 4.x library, written from the app's callers: an ITransaction queued for a background thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** All transactions share one queue thread and run in the order execute() was called. */
public final class Transaction {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow transaction queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    private Transaction(ITransaction transaction, DatabaseDefinition databaseDefinition) {
        this.transaction = transaction;
        this.databaseDefinition = databaseDefinition;
    }

    /** Returns at once; the work commits as one SQLite transaction, or rolls back if it throws. */
    public void execute() {
        QUEUE.execute(() -> {
            DatabaseWrapper database = databaseDefinition.getWritableDatabase();
            database.beginTransaction();
            try {
                transaction.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        });
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(transaction, databaseDefinition);
        }
    }
}
