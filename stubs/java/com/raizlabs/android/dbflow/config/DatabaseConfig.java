// Stand-in for the DBFlow 4.x library, written from the app's callers: per-database settings (the file name).
package com.raizlabs.android.dbflow.config;

public final class DatabaseConfig {
    private final Class<?> databaseClass;
    private final String databaseName;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        databaseName = builder.databaseName;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    Class<?> getDatabaseClass() {
        return databaseClass;
    }

    /** The file name without ".db"; defaults to the database class's simple name. */
    String getDatabaseName() {
        return databaseName;
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private String databaseName;

        Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
            databaseName = databaseClass.getSimpleName();
        }

        public Builder databaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
