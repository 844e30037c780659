/*
 * Maps beans to SQLite rows by reflection. Each public operation first calls db(cls), which opens
 * the writable database and issues CREATE TABLE IF NOT EXISTS built from the bean's annotated
 * fields, so a table appears on first use. insert and delete read field values, and query builds
 * fresh beans and sets each column back into its field. Booleans are written and matched as
 * "1"/"0".
 */
package com.valsatro.monkeyking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps beans in the app's local database, one table per bean class: the table is named by its
 * DatabaseTable annotation (else the class name), the columns are its DatabaseField fields (a
 * generatedId field is the row id, uniqueCombo fields are unique). Values always travel as
 * parameters.
 */
public abstract class AbstractDao<T> {

	/**
	 * One helper per DAO instance, each opening the same database file; SQLiteOpenHelper opens the
	 * database only on the first getWritableDatabase call.
	 */
	private final SQLiteOpenHelper helper;

	public AbstractDao(Context context) {
		// The application context stops the helper from holding an Activity. onCreate and
		// onUpgrade are empty because every schema comes from db(cls).
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "monkeyking_beans.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long insert(Class<T> cls, T bean) {
		ContentValues values = new ContentValues();
		for (Field field : columns(cls)) {
			// The generatedId column is skipped so that SQLite assigns the row id; every other
			// annotated field is written, null ones as NULL.
			if (!field.getAnnotation(DatabaseField.class).generatedId()) {
				put(values, field.getName(), read(field, bean));
			}
		}
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails, for example on a UNIQUE
		// clash.
		return db(cls).insert(table(cls), null, values);
	}

	public List<T> findAll(Class<T> cls) {
		return query(cls, null, null);
	}

	public List<T> queryForEq(Class<T> cls, String column, Object value) {
		// The value is bound as a string, but column goes into the SQL as is, so it must be a
		// field name. A Boolean becomes "true", not "1", so pass 1 or 0 to match a boolean column.
		return query(cls, column + " = ?", new String[] { String.valueOf(value) });
	}

	public int update(Class<T> cls, ContentValues values, String column, Object value) {
		// Returns the number of rows changed; the keys of values must be column names, which are
		// field names.
		return db(cls).update(table(cls), values, column + " = ?", new String[] { String.valueOf(value) });
	}

	/** Deletes the bean's row: by its generated id, else by all its columns. */
	public int delete(Class<T> cls, T bean) {
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		for (Field field : columns(cls)) {
			boolean id = field.getAnnotation(DatabaseField.class).generatedId();
			// With a generatedId field only that column is matched. Without one, every column is,
			// so only rows equal to the bean in all fields are deleted.
			if (id || idField(cls) == null) {
				Object value = read(field, bean);
				// NULL never equals anything in SQL, so a null field is matched with IS NULL and
				// adds no argument, which keeps args aligned with the ? marks.
				if (value == null) {
					where.add(field.getName() + " IS NULL");
				} else {
					where.add(field.getName() + " = ?");
					// Booleans are matched as "1"/"0" because put stores them that way; other
					// values use toString, so an int 7 becomes "7".
					args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
				}
			}
		}
		// Returns the number of rows deleted; the where parts are joined with AND in field order.
		return db(cls).delete(table(cls), android.text.TextUtils.join(" AND ", where), args.toArray(new String[0]));
	}

	private List<T> query(Class<T> cls, String selection, String[] args) {
		List<T> beans = new ArrayList<T>();
		// A null column list selects every column, and a null selection (findAll) returns every
		// row.
		Cursor cursor = db(cls).query(table(cls), null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// newInstance needs an accessible no-argument constructor; if it fails, the
				// exception is rethrown as IllegalStateException.
				T bean = cls.newInstance();
				for (Field field : columns(cls)) {
					int index = cursor.getColumnIndex(field.getName());
					Class<?> type = field.getType();
					// The cursor getter is picked from the field type. Booleans come back true for
					// any non-zero int, and every other type, String included, is read as text.
					Object value = cursor.isNull(index) ? null
							: type == int.class || type == Integer.class ? cursor.getInt(index)
							: type == long.class || type == Long.class ? cursor.getLong(index)
							: type == double.class || type == Double.class ? cursor.getDouble(index)
							: type == float.class || type == Float.class ? cursor.getFloat(index)
							: type == boolean.class || type == Boolean.class ? (Object) (cursor.getInt(index) != 0)
							: cursor.getString(index);
					// A NULL column leaves the field at its default, so a primitive int stays 0
					// instead of failing on a null assignment.
					if (value != null) {
						field.set(bean, value);
					}
				}
				beans.add(bean);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			// finally closes the cursor even when reflection throws.
			cursor.close();
		}
		return beans;
	}

	private SQLiteDatabase db(Class<T> cls) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// This runs on every call. IF NOT EXISTS makes repeats harmless, but a table already
		// created keeps its columns, so a field added to the bean later gets no column.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls)).append(" (");
		List<Field> fields = columns(cls);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			DatabaseField column = field.getAnnotation(DatabaseField.class);
			Class<?> type = field.getType();
			// int, long, boolean, Integer and Long become INTEGER; primitive double and float
			// become REAL; anything else becomes TEXT, so a boxed Float field is TEXT.
			sql.append(i > 0 ? ", " : "").append(field.getName()).append(
					type == int.class || type == long.class || type == boolean.class || type == Integer.class
							|| type == Long.class ? " INTEGER" : type == double.class || type == float.class ? " REAL" : " TEXT");
			// generatedId takes precedence over unique. Each unique or uniqueCombo field is made
			// UNIQUE on its own, so uniqueCombo fields are not joined into one combined key.
			if (column.generatedId()) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			} else if (column.uniqueCombo() || column.unique()) {
				sql.append(" UNIQUE");
			}
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static String table(Class<?> cls) {
		DatabaseTable table = cls.getAnnotation(DatabaseTable.class);
		// An absent annotation or an empty tableName falls back to the simple class name, so class
		// message gives table message.
		return table != null && table.tableName().length() > 0 ? table.tableName() : cls.getSimpleName();
	}

	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Only fields declared on cls itself count, so inherited fields are never columns.
		for (Field field : cls.getDeclaredFields()) {
			if (field.getAnnotation(DatabaseField.class) != null) {
				// setAccessible lets read and query reach private fields such as message's.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Returns the first generatedId field, or null if there is none; delete calls this once for
	 * each column.
	 */
	private static Field idField(Class<?> cls) {
		for (Field field : columns(cls)) {
			if (field.getAnnotation(DatabaseField.class).generatedId()) {
				return field;
			}
		}
		return null;
	}

	private static Object read(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else {
			// Every non-null value is stored as a string, booleans as "1"/"0"; SQLite's INTEGER
			// and REAL column affinity turns text such as "7" back into a number.
			values.put(name, value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
		}
	}
}
