/*
 * Parses one line of a conversation: userId as an int, plus content and createTime as strings.
 * Absent keys leave 0 or null. A userId that is not numeric makes getInt throw JSONException.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信里的一句话
 */
public class Talk {
	private int userId;
	private String content;
	private String createTime;

	public Talk(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("userId"))
			userId = jsonObject.getInt("userId");
		if (jsonObject.has("content"))
			content = jsonObject.getString("content");
		if (jsonObject.has("createTime"))
			createTime = jsonObject.getString("createTime");
	}

	public int getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
