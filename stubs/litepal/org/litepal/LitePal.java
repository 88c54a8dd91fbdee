package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * Stand-in for the LitePal ORM (not served here): each LitePalSupport class is one table of Android's SQLite,
 * a column per plain field, queried with the same where/order strings and '?' arguments that the code passes.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = LitePalSupport.table(modelClass);
        String[] args = new String[Math.max(0, conditions.length - 1)];
        if (args.length > 0) {
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return getDatabase().delete(table, conditions.length > 0 ? conditions[0] : null, args);
    }
}
