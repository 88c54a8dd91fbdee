/*
 * Only where, order and find are kept, unlike LitePal's FluentQuery, which also offers select,
 * limit, offset and counting.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for LitePal's query builder: a where clause with its arguments and an order, then find. */
public class FluentQuery {
    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    public FluentQuery where(String... conditions) {
        selection = conditions.length > 0 ? conditions[0] : null;
        selectionArgs = new String[Math.max(0, conditions.length - 1)];
        if (selectionArgs.length > 0) {
            System.arraycopy(conditions, 1, selectionArgs, 0, selectionArgs.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String table = LitePalSupport.table(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table, null, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                result.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return result;
    }
}
