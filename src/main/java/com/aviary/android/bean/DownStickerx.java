/*
 * Has only getters, so its fields keep 0 and null unless a parser assigns them by field name.
 */
package com.aviary.android.bean;

/**
 * 编辑器这边的已下载贴纸，由app的DownSticker的JSON解析而来(字段名相同)
 */
public class DownStickerx {
	private int id;
	private String name;
	private String typeName;
	private String downPath;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDownPath() {
		return downPath;
	}
}
