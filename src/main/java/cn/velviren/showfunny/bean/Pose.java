/*
 * Holds one pose parsed from the JSON keys id, typeId, name, path and hdpath, each read only when
 * present. downloadPath is filled in later through its setter. The no-arg constructor and the
 * setters allow building a Pose field by field.
 */
package cn.velviren.showfunny.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 姿势库的姿势。存在本地数据库，两个同id的姿势是同一个姿势
 */
public class Pose {
	@NoAutoIncrement
	private int id;
	private int typeId;
	private String name;
	private String path;
	private String hdpath;
	private String downloadPath;

	public Pose() {
	}

	public Pose(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id"))
			id = jsonObject.getInt("id");
		if (jsonObject.has("typeId"))
			typeId = jsonObject.getInt("typeId");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
		if (jsonObject.has("path"))
			path = jsonObject.getString("path");
		// The key is lowercase hdpath, unlike the HDPath key that DownSticker reads.
		if (jsonObject.has("hdpath"))
			hdpath = jsonObject.getString("hdpath");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getHdpath() {
		return hdpath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use id alone, so a list or set treats a stored copy and a freshly
		// parsed pose with the same id as the same pose.
		return o instanceof Pose && ((Pose) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
