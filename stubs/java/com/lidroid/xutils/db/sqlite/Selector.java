// Stands in for xUtils 2's Selector (not served): a SELECT on a bean's table with where, order,
// limit and offset; groupBy turns it into a DbModelSelector.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

public class Selector {

	final Class<?> entityType;
	WhereBuilder whereBuilder;
	String orderBy;
	int limit = 0;
	int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.whereBuilder = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Selector or(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.or(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		String item = "\"" + columnName + "\"" + (desc ? " DESC" : "");
		orderBy = orderBy == null ? item : orderBy + ", " + item;
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public DbModelSelector groupBy(String columnName) {
		return new DbModelSelector(this, columnName);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * This stub binds values as ? parameters, while xUtils 2 writes them into the SQL text and has
	 * no getArgs.
	 */
	public String[] getArgs() {
		return whereBuilder != null ? whereBuilder.getArgs() : new String[0];
	}

	String from() {
		return " FROM \"" + DbUtils.getTableName(entityType) + "\""
				+ (whereBuilder != null && whereBuilder.toString().length() > 0 ? " WHERE " + whereBuilder : "");
	}

	String orderAndLimit() {
		StringBuilder sql = new StringBuilder();
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit > 0 || offset > 0) {
			sql.append(" LIMIT ").append(limit > 0 ? limit : -1);
		}
		if (offset > 0) {
			sql.append(" OFFSET ").append(offset);
		}
		return sql.toString();
	}

	@Override
	public String toString() {
		return "SELECT *" + from() + orderAndLimit();
	}
}
