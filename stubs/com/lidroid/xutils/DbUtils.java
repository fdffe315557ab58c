// Stand-in for xUtils' DbUtils (com.lidroid.xutils): a small bean store over Android SQLite. Each
// bean class gets a table (its full name with '_' for '.'), with a column per non-static,
// non-transient field of the class and its superclasses; the int field "id" is the
// auto-increment key and save() writes the new key back. SQL takes values as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Saves, updates and finds beans in one database file.
 */
public class DbUtils {
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like"));

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();

    private DbUtils(DaoConfig config) {
        db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each bean class.
            }

            // Tables are kept across a version change here. xUtils, when no upgrade listener is
            // set, drops all tables on a version change.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables of an older version are kept as they are.
            }
        }.getWritableDatabase();
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    /** The first matching row (lowest id), or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** All matching rows in id order; empty when none. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    /** Inserts the bean as a new row and sets its id to the new key. */
    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            long id = db.insertOrThrow(table.name, null, table.values(entity, table.columns));
            table.id.setInt(entity, (int) id);
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Writes the bean's columns (only the named ones, if any) to the row with its id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = table(entity.getClass());
        List<Field> fields = table.columns;
        if (updateColumnNames.length > 0) {
            fields = new ArrayList<>();
            for (String name : updateColumnNames) {
                fields.add(table.column(name));
            }
        }
        try {
            int id = table.id.getInt(entity);
            if (id <= 0) {
                throw new DbException("The " + entity.getClass().getSimpleName() + " has no id; save it first");
            }
            db.update(table.name, table.values(entity, fields), "\"id\" = ?", new String[]{String.valueOf(id)});
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Table table = table(selector.getEntityType());
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
        List<String> args = new ArrayList<>();
        if (selector.getWhereColumn() != null) {
            String column = selector.getWhereColumn();
            if (!column.equals("id")) {
                column = table.column(column).getName();
            }
            String op = selector.getWhereOp() == null ? "" : selector.getWhereOp().trim().toLowerCase(Locale.US);
            if (!OPERATORS.contains(op)) {
                throw new DbException("Unknown operator " + selector.getWhereOp());
            }
            Object value = selector.getWhereValue();
            sql.append(" WHERE \"").append(column).append('"');
            if (value == null) {
                sql.append(op.equals("=") ? " IS NULL" : " IS NOT NULL");
            } else {
                sql.append(' ').append(op).append(" ?");
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
            }
        }
        // This stub always sorts rows by id. xUtils' Selector adds an ORDER BY only when orderBy
        // is called.
        sql.append(" ORDER BY \"id\"").append(limit);
        List<T> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                rows.add(table.<T>read(c));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    private Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name)
                    .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : table.columns) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            try {
                db.execSQL(sql.append(')').toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            tables.put(type, table);
        }
        return table;
    }

    private static String sqlType(Class<?> t) throws DbException {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        throw new DbException("Cannot store a field of type " + t.getName());
    }

    /** The table of one bean class: its id field and its other column fields. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Only an int field named id becomes the key here. xUtils also takes a field
                    // marked @Id or a field named _id.
                    if (f.getName().equals("id") && (f.getType() == int.class)) {
                        id = f;
                    } else {
                        sqlType(f.getType());
                        columns.add(f);
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no int field \"id\"");
            }
        }

        Field column(String name) throws DbException {
            for (Field f : columns) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
            throw new DbException(type.getSimpleName() + " has no column " + name);
        }

        ContentValues values(Object entity, List<Field> fields) throws IllegalAccessException {
            ContentValues v = new ContentValues();
            for (Field f : fields) {
                Object o = f.get(entity);
                String k = f.getName();
                if (o == null) {
                    v.putNull(k);
                } else if (o instanceof Boolean) {
                    v.put(k, (Boolean) o ? 1 : 0);
                } else if (o instanceof String) {
                    v.put(k, (String) o);
                } else if (o instanceof Double || o instanceof Float) {
                    v.put(k, ((Number) o).doubleValue());
                } else {
                    v.put(k, ((Number) o).longValue());
                }
            }
            return v;
        }

        @SuppressWarnings("unchecked")
        <T> T read(Cursor c) throws ReflectiveOperationException {
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object o = ctor.newInstance();
            id.setInt(o, c.getInt(c.getColumnIndexOrThrow("id")));
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(o, c.getString(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(o, c.getInt(i) != 0);
                } else if (t == int.class || t == Integer.class) {
                    f.set(o, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(o, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(o, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(o, (byte) c.getInt(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(o, c.getFloat(i));
                } else {
                    f.set(o, c.getDouble(i));
                }
            }
            return (T) o;
        }
    }

    /** Where the database lives: its file name and schema version. */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
