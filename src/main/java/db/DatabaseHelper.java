/*
 * Maps annotated entity classes onto tables of one SQLite file through reflection. Every public
 * operation first calls open, which gets the writable database and runs the entity's CREATE TABLE
 * IF NOT EXISTS once per helper instance. Writes turn each @Column field into ContentValues by its
 * runtime type, and reads turn cursor columns back by the field's declared type, so sqlType, put
 * and findByQuery must agree on the same types. All public methods are synchronized, which also
 * guards the shared createdTables set.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import annotation.Column;
import annotation.Conflict;
import annotation.NotNull;
import annotation.PrimaryKey;
import annotation.Table;

import com.ju.lib.datalayer.database.asist.DbHelper;
import com.ju.lib.datalayer.database.asist.DeleteBuilder;
import com.ju.lib.datalayer.database.asist.SelectBuilder;

import dbconfig.DataBaseConfig;
import enums.ColumnAssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small ORM over one SQLite file: entities are classes marked @Table whose @Column fields are
 * stored (long/int as INTEGER, String as TEXT, byte[] as BLOB). A table is created the first time
 * its entity is used.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Classes whose CREATE statement already ran on this instance; a new helper starts empty and
     * issues the statement again, which IF NOT EXISTS makes harmless.
     */
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    /**
     * May be null; then a version bump changes nothing in existing tables.
     */
    private final DbHelper.OnUpdateListener updateListener;

    private DatabaseHelper(DataBaseConfig config) {
        super(config.context, config.dbName, null, config.dbVersion);
        updateListener = config.onUpdateListener;
    }

    public static DatabaseHelper create(DataBaseConfig config) {
        return new DatabaseHelper(config);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs when the file's stored version is below config.dbVersion; schema migration is left
     * entirely to the listener.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (updateListener != null) {
            updateListener.onUpdate(db, oldVersion, newVersion);
        }
    }

    /**
     * Returns the row id, or -1 on failure. An auto-increment key is written back into the entity.
     */
    public synchronized long insert(Object entity) {
        SQLiteDatabase db = open(entity.getClass());
        ContentValues values = new ContentValues();
        Field autoKey = null;
        try {
            for (Field field : columns(entity.getClass())) {
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // An auto-increment key is left out of the values so SQLite assigns it; any other
                // key, including BY_MYSELF, is written like a normal column.
                if (key != null && key.value() == ColumnAssignType.AUTO_INCREMENT) {
                    autoKey = field;
                    continue;
                }
                put(values, field.getAnnotation(Column.class).value(), field.get(entity));
            }
            long rowId = db.insert(tableName(entity.getClass()), null, values);
            // The key is written back only after a successful insert; an int or Integer key gets
            // the row id narrowed to int, a long key gets it as is. For example, the first row of
            // an empty table returns 1, and the entity's key becomes 1.
            if (rowId != -1 && autoKey != null) {
                if (autoKey.getType() == int.class || autoKey.getType() == Integer.class) {
                    autoKey.set(entity, (int) rowId);
                } else {
                    autoKey.set(entity, rowId);
                }
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes each entity by its primary key and returns the number of rows removed.
     */
    public synchronized <T> int delete(Collection<T> collection) {
        int count = 0;
        // A null collection deletes nothing and returns 0, as an empty one does.
        if (collection == null) {
            return count;
        }
        try {
            for (T entity : collection) {
                // Table and key are looked up per entity, so the collection may mix entity
                // classes; a class without @PrimaryKey throws IllegalArgumentException.
                Field key = primaryKey(entity.getClass());
                // The key value is bound as its String.valueOf text, e.g. a key column "id"
                // holding 7 gives "id=?" with argument "7"; the count adds the rows SQLite reports
                // deleted.
                count += open(entity.getClass()).delete(tableName(entity.getClass()),
                        key.getAnnotation(Column.class).value() + "=?", new String[]{String.valueOf(key.get(entity))});
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return count;
    }

    public synchronized <T> int deleteByQuery(DeleteBuilder<T> builder) {
        return open(builder.getTable()).delete(tableName(builder.getTable()), builder.getWhere(), toArgs(builder.getArgs()));
    }

    public synchronized <T> long countByQuery(SelectBuilder<T> builder) {
        return DatabaseUtils.queryNumEntries(open(builder.getTable()), tableName(builder.getTable()),
                builder.getWhere(), toArgs(builder.getArgs()));
    }

    public synchronized <T> ArrayList<T> findByQuery(SelectBuilder<T> builder) {
        Class<T> table = builder.getTable();
        ArrayList<T> list = new ArrayList<T>();
        // All columns are selected; the builder's limit string goes straight into the query's
        // LIMIT.
        Cursor cursor = open(table).query(tableName(table), null, builder.getWhere(), toArgs(builder.getArgs()),
                null, null, null, builder.getLimit());
        try {
            // Entities need a no-argument constructor, which may be private since it is made
            // accessible; without one, NoSuchMethodException is rethrown as RuntimeException.
            Constructor<T> constructor = table.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(table);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).value());
                    // A column absent from the result or holding NULL leaves the field at whatever
                    // the constructor set.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == byte[].class) {
                        field.set(entity, cursor.getBlob(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase open(Class<?> table) {
        // getWritableDatabase opens or creates the file and fires onCreate or onUpgrade on first
        // use, before any table check.
        SQLiteDatabase db = getWritableDatabase();
        if (!createdTables.contains(table)) {
            db.execSQL(createSql(table));
            createdTables.add(table);
        }
        return db;
    }

    private static String createSql(Class<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(table)).append(" (");
        List<Field> fields = columns(table);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getAnnotation(Column.class).value()).append(' ').append(sqlType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                sql.append(" PRIMARY KEY");
                if (key.value() == ColumnAssignType.AUTO_INCREMENT) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (field.getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
            }
            Conflict conflict = field.getAnnotation(Conflict.class);
            if (conflict != null) {
                sql.append(" ON CONFLICT ").append(conflict.value().name());
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        // These four Java types map to INTEGER and byte[] maps to BLOB; any other type is stored
        // as TEXT.
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class) {
            return "INTEGER";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String tableName(Class<?> table) {
        return table.getAnnotation(Table.class).value();
    }

    private static List<Field> columns(Class<?> table) {
        List<Field> list = new ArrayList<Field>();
        // getDeclaredFields sees only fields declared on the class itself, so @Column fields of a
        // superclass are not stored; setAccessible lets private fields be read and written.
        for (Field field : table.getDeclaredFields()) {
            if (field.getAnnotation(Column.class) != null) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field primaryKey(Class<?> table) {
        for (Field field : columns(table)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        throw new IllegalArgumentException("no primary key in " + table.getName());
    }

    private static void put(ContentValues values, String column, Object value) {
        // A null becomes SQL NULL; Long, Integer and byte[] keep their type; any other value, such
        // as a Boolean true, is stored as its toString text "true".
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static String[] toArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(args.get(i));
        }
        return result;
    }
}
