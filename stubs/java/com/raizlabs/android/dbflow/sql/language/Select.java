// Stand-in for the DBFlow 4.x library, written from the app's callers: SELECT of some columns (all when none given).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? "," : "").append(property.getQuery());
        }
        this.columns = properties.length > 0 ? columns.toString() : "*";
    }

    public <TModel> Where<TModel> from(Class<TModel> table) {
        return new Where<>(table, columns, null);
    }
}
