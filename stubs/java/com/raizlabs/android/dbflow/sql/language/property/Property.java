// Stand-in for the DBFlow 4.x library, written from the app's callers: a typed table column that builds conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;
import java.util.Collections;

/** Each condition carries its values as bound arguments, never as SQL text. */
public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator eq(T value) {
        return new Operator(getQuery() + "=?", new Object[]{value});
    }

    public Operator like(String pattern) {
        return new Operator(getQuery() + " LIKE ?", new Object[]{pattern});
    }

    public Operator in(Collection<T> values) {
        return new Operator(getQuery() + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")",
                values.toArray());
    }
}
