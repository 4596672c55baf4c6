/*
 * Holds a user id, icon path and user name, built either directly or from JSON whose keys match
 * the field names. The JSON constructor skips absent keys and leaves those fields null. The class
 * is Serializable, and toString lists all three fields.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以圈的人
 */
public class FansUser implements Serializable {
	private String userId;
	private String iconPath;
	private String userName;

	public FansUser(String userId, String iconPath, String userName) {
		this.userId = userId;
		this.iconPath = iconPath;
		this.userName = userName;
	}

	public FansUser(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("userId"))
			userId = jsonObject.getString("userId");
		if (jsonObject.has("iconPath"))
			iconPath = jsonObject.getString("iconPath");
		if (jsonObject.has("userName"))
			userName = jsonObject.getString("userName");
	}

	public String getUserId() {
		return userId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "FansUser [userId=" + userId + ", iconPath=" + iconPath + ", userName=" + userName + "]";
	}
}
