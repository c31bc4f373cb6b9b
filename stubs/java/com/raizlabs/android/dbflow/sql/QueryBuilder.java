// Stand-in for the DBFlow 4.x library, written from the app's callers: identifier quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Wraps name in backquotes unless it already is: "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        return name != null && !(name.startsWith("`") && name.endsWith("`")) ? "`" + name + "`" : name;
    }
}
