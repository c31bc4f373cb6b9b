// Stand-in for the DBFlow 4.x library, written from the app's callers: DELETE statements.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    /** Deletes every row of the table, at once. */
    public static void table(Class<?> table) {
        new Delete().from(table).execute();
    }

    public <TModel> Where<TModel> from(Class<TModel> table) {
        return new Where<>(table, null, null);
    }
}
