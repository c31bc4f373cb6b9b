// Stand-in for the DBFlow 4.x library, written from the app's callers: a condition or SET item of a statement.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends the SQL, with a "?" per value, to sql and the values in the same order to args. */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
