// Stand-in for the DBFlow 4.x library, written from the app's callers: a SELECT, UPDATE or DELETE on one table being built and run.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Clauses may be added in any order; the SQL always comes out as WHERE, ORDER BY, LIMIT, OFFSET.
 * Condition values go to SQLite as bound arguments.
 */
public class Where<TModel> {
    private final Class<TModel> table;
    private final String columns;
    private final SQLOperator[] assignments;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    /** A SELECT of columns, an UPDATE with assignments, or a DELETE when both are null. */
    Where(Class<TModel> table, String columns, SQLOperator[] assignments) {
        this.table = table;
        this.columns = columns;
        this.assignments = assignments;
    }

    public Where<TModel> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public Where<TModel> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    public Where<TModel> or(SQLOperator operator) {
        conditions.or(operator);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBys.add(new OrderBy(property.getQuery(), ascending));
        return this;
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<TModel> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<TModel> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Each row becomes a new model filled by the adapter; columns not selected keep their defaults. */
    public List<TModel> queryList() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        String sql = toSql(columns, args);
        List<TModel> models = new ArrayList<>();
        try (FlowCursor cursor = getDatabase().rawQuery(sql, args.toArray())) {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** The first row, or null when there is none. */
    public TModel querySingle() {
        limit = 1;
        List<TModel> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /** The number of rows that match, whatever columns were selected. */
    public long count() {
        return count(getDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs the UPDATE or DELETE now. */
    public void execute() {
        execute(getDatabase());
    }

    /** Runs the UPDATE or DELETE later on the transaction queue. */
    public Transaction async() {
        return FlowManager.getDatabaseForTable(table).beginTransactionAsync(wrapper -> execute(wrapper)).build();
    }

    private void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(null, args);
        wrapper.execSQL(sql, args.toArray());
    }

    private long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(Method.count().getQuery(), args);
        try (FlowCursor cursor = wrapper.rawQuery(sql, args.toArray())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    /** projection null means the UPDATE or DELETE form. */
    private String toSql(String projection, List<Object> args) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        StringBuilder sql = new StringBuilder();
        if (assignments != null) {
            sql.append("UPDATE ").append(tableName).append(" SET ");
            for (int i = 0; i < assignments.length; i++) {
                sql.append(i > 0 ? "," : "");
                assignments[i].appendConditionToQuery(sql, args);
            }
        } else if (projection != null) {
            sql.append("SELECT ").append(projection).append(" FROM ").append(tableName);
        } else {
            sql.append("DELETE FROM ").append(tableName);
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditions(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i > 0 ? "," : " ORDER BY ").append(orderBys.get(i).getQuery());
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            sql.append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }
}
