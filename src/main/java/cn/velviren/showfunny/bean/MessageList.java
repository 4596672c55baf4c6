/*
 * Parses one message entry from JSON into seven read-only string fields, each set only when its
 * key is present.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条评论/回复/赞的消息
 */
public class MessageList {
	private String photoId;
	private String photoPath;
	private String userName;
	private String iconPath;
	/**
	 * Starts as an empty string instead of null, so getComefrom returns "" when the key is absent,
	 * while the other getters return null.
	 */
	private String comefrom = "";
	private String rcontent;
	private String rctime;

	/**
	 * A present value is read through getString; any JSONException propagates, and no object is
	 * built.
	 */
	public MessageList(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("photoId"))
			photoId = jsonObject.getString("photoId");
		if (jsonObject.has("photoPath"))
			photoPath = jsonObject.getString("photoPath");
		if (jsonObject.has("userName"))
			userName = jsonObject.getString("userName");
		if (jsonObject.has("iconPath"))
			iconPath = jsonObject.getString("iconPath");
		if (jsonObject.has("comefrom"))
			comefrom = jsonObject.getString("comefrom");
		if (jsonObject.has("rcontent"))
			rcontent = jsonObject.getString("rcontent");
		if (jsonObject.has("rctime"))
			rctime = jsonObject.getString("rctime");
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getUserName() {
		return userName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getRcontent() {
		return rcontent;
	}

	public String getRctime() {
		return rctime;
	}
}
