// Stands in for xUtils 2's DbModelSelector (not served): a grouped SELECT of chosen columns,
// read back as DbModel rows.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbModelSelector {

	private final Selector selector;
	private final String groupBy;
	private String[] columns;
	private WhereBuilder having;

	DbModelSelector(Selector selector, String groupBy) {
		this.selector = selector;
		this.groupBy = groupBy;
	}

	public DbModelSelector select(String... columns) {
		this.columns = columns;
		return this;
	}

	public DbModelSelector having(WhereBuilder having) {
		this.having = having;
		return this;
	}

	public Class<?> getEntityType() {
		return selector.entityType;
	}

	/**
	 * Where values come first, then having values, in the order of their ? marks; xUtils 2 writes
	 * values into the SQL text instead.
	 */
	public String[] getArgs() {
		List<String> args = new ArrayList<String>(Arrays.asList(selector.getArgs()));
		if (having != null) {
			args.addAll(Arrays.asList(having.getArgs()));
		}
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		StringBuilder sql = new StringBuilder("SELECT ");
		if (columns == null || columns.length == 0) {
			sql.append('*');
		} else {
			for (int i = 0; i < columns.length; i++) {
				sql.append(i > 0 ? ", " : "").append('"').append(columns[i]).append('"');
			}
		}
		sql.append(selector.from()).append(" GROUP BY \"").append(groupBy).append('"');
		if (having != null && having.toString().length() > 0) {
			sql.append(" HAVING ").append(having);
		}
		return sql.append(selector.orderAndLimit()).toString();
	}
}
