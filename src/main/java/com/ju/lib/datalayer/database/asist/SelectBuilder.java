/*
 * Collects a parameterized WHERE clause, its arguments and a LIMIT text for a query on one entity
 * class's table. whereEquals and and are chained in clause order, and each placeholder's value is
 * added to args in step.
 */
package com.ju.lib.datalayer.database.asist;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the WHERE clause (values as parameters) and the row limit of a query on one entity
 * table.
 */
public class SelectBuilder<T> {

    private final Class<T> table;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String limit;

    private SelectBuilder(Class<T> table) {
        this.table = table;
    }

    public static <T> SelectBuilder<T> create(Class<T> table) {
        return new SelectBuilder<T>(table);
    }

    public SelectBuilder<T> whereEquals(String column, Object value) {
        where.append(column).append("=?");
        args.add(value);
        return this;
    }

    public SelectBuilder<T> and() {
        where.append(" AND ");
        return this;
    }

    public SelectBuilder<T> limit(int offset, int count) {
        // Offset comes first, as in SQL's LIMIT offset,count: limit(20, 10) gives 20,10. A second
        // call replaces the first.
        limit = offset + "," + count;
        return this;
    }

    public Class<T> getTable() {
        return table;
    }

    public String getWhere() {
        // Null rather than an empty string when no condition was added.
        return where.length() == 0 ? null : where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    public String getLimit() {
        return limit;
    }
}
