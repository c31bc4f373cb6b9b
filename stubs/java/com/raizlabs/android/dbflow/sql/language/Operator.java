// Stand-in for the DBFlow 4.x library, written from the app's callers: one comparison such as `id`=?.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collections;
import java.util.List;

public class Operator implements SQLOperator {
    private final String sql;
    private final Object[] values;

    /** sql holds one "?" per element of values. */
    public Operator(String sql, Object[] values) {
        this.sql = sql;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(this.sql);
        Collections.addAll(args, values);
    }
}
