// Stand-in for the DBFlow 4.x library, written from the app's callers: SQL functions usable as a selected column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    /** COUNT(*) */
    public static Method count() {
        return new Method("COUNT(*)");
    }

    @Override
    public String getQuery() {
        return query;
    }
}
