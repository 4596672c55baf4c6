// Stands in for xUtils 2's DbModel (not served): one result row of a DbModelSelector, column name
// to value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {

	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public void add(String columnName, String value) {
		dataMap.put(columnName, value);
	}

	public String getString(String columnName) {
		return dataMap.get(columnName);
	}

	public int getInt(String columnName) {
		return Integer.valueOf(getString(columnName));
	}
}
