// Stand-in for the DBFlow 4.x library, written from the app's callers: the settings FlowManager.init takes.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FlowConfig {
    private final Context context;
    private final Map<Class<?>, DatabaseConfig> databaseConfigs;
    private final boolean openDatabasesOnInit;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseConfigs = builder.databaseConfigs;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    Context getContext() {
        return context;
    }

    DatabaseConfig getDatabaseConfig(Class<?> databaseClass) {
        return databaseConfigs.get(databaseClass);
    }

    boolean openDatabasesOnInit() {
        return openDatabasesOnInit;
    }

    public static final class Builder {
        private final Context context;
        private final Map<Class<?>, DatabaseConfig> databaseConfigs = new HashMap<>();
        private boolean openDatabasesOnInit;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigs.put(databaseConfig.getDatabaseClass(), databaseConfig);
            return this;
        }

        public Builder openDatabasesOnInit(boolean openDatabasesOnInit) {
            this.openDatabasesOnInit = openDatabasesOnInit;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
