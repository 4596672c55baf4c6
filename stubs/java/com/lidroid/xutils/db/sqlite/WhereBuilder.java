// Stands in for xUtils 2's WhereBuilder (not served): builds a WHERE/HAVING clause whose values
// go to SQLite as bound parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return b().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return append("AND", columnName, op, value);
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		return append("OR", columnName, op, value);
	}

	/** A null value compares with IS NULL for "=", IS NOT NULL otherwise. */
	private WhereBuilder append(String join, String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(' ').append(join).append(' ');
		}
		sql.append('"').append(columnName).append('"');
		if (value == null) {
			sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(toArg(value));
		}
		return this;
	}

	/** Values as DbUtils stores them: dates as milliseconds, booleans as 1 or 0. */
	static String toArg(Object value) {
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return String.valueOf(value);
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
