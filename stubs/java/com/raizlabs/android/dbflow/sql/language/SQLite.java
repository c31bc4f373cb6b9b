// Stand-in for the DBFlow 4.x library, written from the app's callers: starting points of the query builder.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf() {
        return new Select(Method.count());
    }

    public static <TModel> Update<TModel> update(Class<TModel> table) {
        return new Update<>(table);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <TModel> Where<TModel> delete(Class<TModel> table) {
        return new Delete().from(table);
    }
}
