/*
 * Parses one fan from JSON, setting id, name, picture path and isAttention only for keys that are
 * present. An absent key leaves null or false. A present isAttention that cannot be read as a
 * boolean makes getBoolean throw JSONException.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class Fans {
	private String id;
	private String name;
	private String picPath;
	private boolean isAttention;

	public Fans(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id"))
			id = jsonObject.getString("id");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
		if (jsonObject.has("picPath"))
			picPath = jsonObject.getString("picPath");
		if (jsonObject.has("isAttention"))
			isAttention = jsonObject.getBoolean("isAttention");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicPath() {
		return picPath;
	}

	public boolean isAttention() {
		return isAttention;
	}
}
