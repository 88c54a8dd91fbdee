/*
 * Only plain number, boolean and string fields become columns, and each table is made on its first
 * use, unlike LitePal, which maps the classes listed in litepal.xml and also saves Date fields and
 * associated models.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's model base: the subclass's plain fields (numbers, booleans, strings) are the columns of
 * a table named after the class; the row id is the base object id.
 */
public class LitePalSupport {
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(getClass());
        ContentValues values = values();
        if (baseObjId > 0 && db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) {
            return save();
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(getClass());
        try (Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, null)) {
            if (!cursor.moveToFirst()) {
                baseObjId = 0;
                return save();
            }
            baseObjId = cursor.getLong(0);
        }
        return db.update(table, values(), conditions[0], args) > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(table(getClass()), "id=?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                // quoted, so that a field named like an SQL word (such as "from") is still a column
                String column = '"' + field.getName() + '"';
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The table of a model class, made if it is not there yet. */
    public static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added later
        // gets no column here, whereas LitePal alters the table when the version in litepal.xml
        // goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String affinity = type == String.class ? "TEXT" : (type == float.class || type == double.class) ? "REAL" : "INTEGER";
            sql.append(", \"").append(field.getName()).append("\" ").append(affinity);
        }
        LitePal.getDatabase().execSQL(sql.append(')').toString());
        return table;
    }

    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                }
            }
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                boolean plain = type.isPrimitive() && type != char.class && type != byte.class || type == String.class
                        || Number.class.isAssignableFrom(type) || type == Boolean.class;
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && plain && !field.getName().equals("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
