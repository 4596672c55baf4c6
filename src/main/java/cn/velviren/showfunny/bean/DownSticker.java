/*
 * Parses a sticker from a server JSON object, keeping each of eight keys only when it is present,
 * and compares stickers by id alone. A missing key leaves the Java default, 0 or null. A present
 * value that getInt or getString cannot read makes the constructor throw JSONException. downPath
 * is never read from JSON and is filled in later through setDownPath.
 */
package cn.velviren.showfunny.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸中心的贴纸。存在本地数据库，并以JSON交给编辑器(DownStickerx用同样的字段名)
 */
public class DownSticker {
	/**
	 * 服务器的id，两个同id的贴纸是同一个贴纸
	 */
	@NoAutoIncrement
	private int id;
	private String name;
	private int typeId;
	private String typeName;
	private String childTypeId;
	private String childTypeName;
	private String path;
	private String HDPath;
	private String downPath;

	/**
	 * Leaves every field at its default value.
	 */
	public DownSticker() {
	}

	public DownSticker(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id"))
			id = jsonObject.getInt("id");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
		if (jsonObject.has("typeId"))
			typeId = jsonObject.getInt("typeId");
		if (jsonObject.has("typeName"))
			typeName = jsonObject.getString("typeName");
		if (jsonObject.has("childTypeId"))
			childTypeId = jsonObject.getString("childTypeId");
		if (jsonObject.has("childTypeName"))
			childTypeName = jsonObject.getString("childTypeName");
		if (jsonObject.has("path"))
			path = jsonObject.getString("path");
		if (jsonObject.has("HDPath"))
			HDPath = jsonObject.getString("HDPath");
	}

	public String getName() {
		return name;
	}

	public String getChildTypeName() {
		return childTypeName;
	}

	public String getPath() {
		return path;
	}

	public String getHDPath() {
		return HDPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	@Override
	public boolean equals(Object o) {
		// Only id is compared, so two stickers with different names or paths but the same id are
		// equal. hashCode returns that same id, so equal objects always hash alike.
		return o instanceof DownSticker && ((DownSticker) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
