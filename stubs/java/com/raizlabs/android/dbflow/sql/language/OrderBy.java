// Stand-in for the DBFlow 4.x library, written from the app's callers: one ORDER BY term.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final String term;
    private final Boolean ascending;

    OrderBy(String term, Boolean ascending) {
        this.term = term;
        this.ascending = ascending;
    }

    /** Orders by the expression itself, with no ASC/DESC. */
    public static OrderBy fromNameAlias(NameAlias nameAlias) {
        return new OrderBy(nameAlias.getQuery(), null);
    }

    String getQuery() {
        return ascending == null ? term : term + (ascending ? " ASC" : " DESC");
    }
}
