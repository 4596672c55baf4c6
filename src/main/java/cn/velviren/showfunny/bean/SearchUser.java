/*
 * Holds a found user's id, icon path and name, built directly or from JSON. The JSON constructor
 * leaves a field null when its key is absent. There are no setters.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索到的用户
 */
public class SearchUser {
	private String id;
	private String iconPath;
	private String name;

	public SearchUser(String id, String iconPath, String name) {
		this.id = id;
		this.iconPath = iconPath;
		this.name = name;
	}

	public SearchUser(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id"))
			id = jsonObject.getString("id");
		if (jsonObject.has("iconPath"))
			iconPath = jsonObject.getString("iconPath");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
	}

	public String getId() {
		return id;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getName() {
		return name;
	}
}
