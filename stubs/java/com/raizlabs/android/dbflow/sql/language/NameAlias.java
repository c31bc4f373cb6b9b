// Stand-in for the DBFlow 4.x library, written from the app's callers: a raw SQL name such as Random().
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    /** The name goes into the SQL as written, unquoted. */
    public static Builder rawBuilder(String name) {
        return new Builder(name);
    }

    String getQuery() {
        return name;
    }

    public static class Builder {
        private final String name;

        Builder(String name) {
            this.name = name;
        }

        public NameAlias build() {
            return new NameAlias(name);
        }
    }
}
