/*
 * Parses one followed user from JSON; each of id, name and picPath is read only when its key is
 * present, and otherwise stays null.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的人
 */
public class Attention {
	private String id;
	private String name;
	private String picPath;

	public Attention(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id"))
			id = jsonObject.getString("id");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
		if (jsonObject.has("picPath"))
			picPath = jsonObject.getString("picPath");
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
}
