// Stand-in for the DBFlow 4.x library, written from the app's callers: UPDATE statements.
package com.raizlabs.android.dbflow.sql.language;

public class Update<TModel> {
    private final Class<TModel> table;

    Update(Class<TModel> table) {
        this.table = table;
    }

    /** Each assignment is a Property.eq(value). */
    public Where<TModel> set(SQLOperator... assignments) {
        return new Where<>(table, null, assignments);
    }
}
