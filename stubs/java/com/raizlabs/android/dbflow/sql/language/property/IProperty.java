// Stand-in for the DBFlow 4.x library, written from the app's callers: anything usable as a selected column.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The SQL text of the column or expression. */
    String getQuery();
}
