/*
 * Reads only the iconPath key from the given JSON; iconPath stays null when the key is absent.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信的一方
 */
public class TalkUser {
	private String iconPath;

	public TalkUser(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("iconPath"))
			iconPath = jsonObject.getString("iconPath");
	}

	public String getIconPath() {
		return iconPath;
	}
}
