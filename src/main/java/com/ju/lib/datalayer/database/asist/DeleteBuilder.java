/*
 * Collects a parameterized WHERE clause and its arguments for a delete on one entity class's
 * table. Callers chain whereEquals, and, and whereIn in clause order, and each placeholder's value
 * is added to args in step, so getWhere and getArgs line up.
 */
package com.ju.lib.datalayer.database.asist;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the WHERE clause (values as parameters) of a delete on one entity table.
 */
public class DeleteBuilder<T> {

    private final Class<T> table;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private DeleteBuilder(Class<T> table) {
        this.table = table;
    }

    public static <T> DeleteBuilder<T> create(Class<T> table) {
        return new DeleteBuilder<T>(table);
    }

    public DeleteBuilder<T> whereEquals(String column, Object value) {
        where.append(column).append("=?");
        args.add(value);
        return this;
    }

    /**
     * Only the joining text is added, so the caller must follow and with another condition.
     */
    public DeleteBuilder<T> and() {
        where.append(" AND ");
        return this;
    }

    // An empty list matches no row.
    public DeleteBuilder<T> whereIn(String column, Object[] values) {
        where.append(column).append(" IN (");
        // Example: whereIn("id", {1, 2}) adds id IN (?,?) and args 1 and 2.
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(values[i]);
        }
        where.append(")");
        return this;
    }

    public Class<T> getTable() {
        return table;
    }

    public String getWhere() {
        // Null, not an empty string, when no condition was added.
        return where.length() == 0 ? null : where.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
