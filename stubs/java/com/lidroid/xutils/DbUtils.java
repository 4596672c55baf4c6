// Stands in for xUtils 2's DbUtils (not served): one table per bean class over
// android.database.sqlite, its fields as columns under their own names, the id field as key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DbUtils {

	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static final HashMap<Class<?>, Table> tableMap = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase database;

	private DbUtils(Context context, String dbName) {
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	/** One shared handle per database file. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(context, dbName);
			daoMap.put(path, dao);
		}
		return dao;
	}

	public static String getTableName(Class<?> entityType) {
		// This stub always derives the table name from the class name. xUtils uses the name given
		// by its Table annotation when the class carries one.
		return entityType.getName().replace('.', '_');
	}

	// ---------------------------------------------------------------- writes

	/** Inserts the bean; an auto-increment id is assigned by the database and written back. */
	public synchronized void save(Object entity) throws DbException {
		Table table = createTableIfNotExist(entity.getClass());
		try {
			long rowId = database.insertOrThrow(table.quotedName, null, table.values(entity, !table.autoId));
			if (table.autoId) {
				table.setId(entity, rowId);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Replaces the row with the bean's id; a bean whose auto-increment id is unset is inserted. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		Table table = createTableIfNotExist(entity.getClass());
		if (table.id == null || (table.autoId && table.idUnset(entity))) {
			save(entity);
			return;
		}
		try {
			database.replaceOrThrow(table.quotedName, null, table.values(entity, true));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Updates the named columns (all when none are named) of the row with the bean's id. */
	public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
		Table table = table(entity.getClass());
		if (!tableIsExist(table)) {
			return;
		}
		ContentValues values = table.values(entity, false);
		if (updateColumnNames != null && updateColumnNames.length > 0) {
			List<String> chosen = new ArrayList<String>();
			for (String column : updateColumnNames) {
				chosen.add("\"" + column + "\"");
			}
			for (String column : new ArrayList<String>(values.keySet())) {
				if (!chosen.contains(column)) {
					values.remove(column);
				}
			}
		}
		try {
			database.update(table.quotedName, values, table.idWhere(), new String[] { table.idArg(entity) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		Table table = table(entity.getClass());
		deleteById(entity.getClass(), table.idValue(entity));
	}

	public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
		Table table = table(entityType);
		if (tableIsExist(table)) {
			exec(table, table.idWhere(), new String[] { String.valueOf(idValue) });
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		if (tableIsExist(table)) {
			String where = whereBuilder == null ? "" : whereBuilder.toString();
			exec(table, where.length() > 0 ? where : null, whereBuilder == null ? null : whereBuilder.getArgs());
		}
	}

	/** Empties the table; a table never created is left alone. */
	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	private void exec(Table table, String where, String[] args) throws DbException {
		try {
			database.delete(table.quotedName, where, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	// ---------------------------------------------------------------- reads

	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		Table table = table(entityType);
		if (table.id == null) {
			throw new DbException(entityType.getName() + " has no id");
		}
		List<T> list = findAll(Selector.from(entityType).where(table.id.getName(), "=", idValue).limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** Null when the bean's table was never created. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		Table table = table(selector.getEntityType());
		if (!tableIsExist(table)) {
			return null;
		}
		Cursor cursor = query(selector.toString(), selector.getArgs());
		try {
			List<T> result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				result.add((T) table.read(cursor));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	public synchronized DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
		List<DbModel> list = findDbModelAll(selector);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Null when the bean's table was never created. */
	public synchronized List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
		if (!tableIsExist(table(selector.getEntityType()))) {
			return null;
		}
		Cursor cursor = query(selector.toString(), selector.getArgs());
		try {
			List<DbModel> result = new ArrayList<DbModel>();
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.add(cursor.getColumnName(i), cursor.getString(i));
				}
				result.add(model);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	public synchronized Cursor execQuery(String sql) throws DbException {
		return query(sql, null);
	}

	public synchronized void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private Cursor query(String sql, String[] args) throws DbException {
		try {
			return database.rawQuery(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	// ---------------------------------------------------------------- tables

	private boolean tableIsExist(Table table) throws DbException {
		Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table.name });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private Table createTableIfNotExist(Class<?> entityType) throws DbException {
		Table table = table(entityType);
		execNonQuery(table.createSql());
		return table;
	}

	private static Table table(Class<?> entityType) {
		synchronized (tableMap) {
			Table table = tableMap.get(entityType);
			if (table == null) {
				table = new Table(entityType);
				tableMap.put(entityType, table);
			}
			return table;
		}
	}

	/**
	 * A bean class as a table: every non-static, non-transient field of a storable type (numbers,
	 * boolean, char, String, Date as milliseconds, byte[]) of the class and its superclasses is a
	 * column; the field "id" (or "_id") is the key, auto-increment unless @NoAutoIncrement.
	 */
	private static class Table {
		final Class<?> type;
		final String name;
		final String quotedName;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		boolean autoId;

		Table(Class<?> type) {
			this.type = type;
			name = getTableName(type);
			quotedName = "\"" + name + "\"";
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// xUtils' Id, Column and Transient annotations are not read here. A field is
					// skipped only for the static or transient modifier or an unstorable type, and
					// each column keeps the field's own name. xUtils can rename a column or key,
					// or skip a field, through those annotations.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| sqlType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					// Only a field named id or _id becomes the key in this stub. xUtils also takes
					// a field marked with its Id annotation, whatever that field is called.
					if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						id = field;
						autoId = field.getAnnotation(NoAutoIncrement.class) == null
								&& sqlType(field.getType()).equals("INTEGER");
					} else {
						columns.add(field);
					}
				}
			}
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName).append(" (");
			if (id != null) {
				sql.append('"').append(id.getName()).append("\" ").append(sqlType(id.getType()))
						.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			for (Field field : columns) {
				sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ");
				sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
			}
			return sql.append(')').toString();
		}

		ContentValues values(Object entity, boolean withId) throws DbException {
			ContentValues values = new ContentValues();
			try {
				if (withId && id != null) {
					put(values, "\"" + id.getName() + "\"", id.get(entity));
				}
				for (Field field : columns) {
					put(values, "\"" + field.getName() + "\"", field.get(entity));
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
			return values;
		}

		Object read(Cursor cursor) throws DbException {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String column = cursor.getColumnName(i);
					Field field = id != null && id.getName().equalsIgnoreCase(column) ? id : null;
					for (int j = 0; field == null && j < columns.size(); j++) {
						if (columns.get(j).getName().equalsIgnoreCase(column)) {
							field = columns.get(j);
						}
					}
					if (field != null && !cursor.isNull(i)) {
						field.set(entity, get(cursor, i, field.getType()));
					}
				}
				return entity;
			} catch (Exception e) {
				throw new DbException(e);
			}
		}

		String idWhere() throws DbException {
			if (id == null) {
				throw new DbException(type.getName() + " has no id");
			}
			return "\"" + id.getName() + "\" = ?";
		}

		Object idValue(Object entity) throws DbException {
			idWhere();
			try {
				return id.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		String idArg(Object entity) throws DbException {
			return String.valueOf(idValue(entity));
		}

		boolean idUnset(Object entity) throws DbException {
			Object value = idValue(entity);
			return value == null || ((Number) value).longValue() == 0;
		}

		void setId(Object entity, long rowId) throws DbException {
			try {
				Class<?> t = id.getType();
				if (t == int.class || t == Integer.class) {
					id.set(entity, (int) rowId);
				} else if (t == short.class || t == Short.class) {
					id.set(entity, (short) rowId);
				} else if (t == byte.class || t == Byte.class) {
					id.set(entity, (byte) rowId);
				} else {
					id.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		return t == byte[].class ? "BLOB" : null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object get(Cursor cursor, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return cursor.getShort(i);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		} else if (t == Date.class) {
			return new Date(cursor.getLong(i));
		} else if (t == char.class || t == Character.class) {
			return cursor.getString(i).charAt(0);
		} else if (t == byte[].class) {
			return cursor.getBlob(i);
		}
		return cursor.getString(i);
	}
}
