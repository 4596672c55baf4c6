/*
 * Holds one shared photo together with its owner: the photo's id, path, description and creation
 * date, plus the user's id, name and icon path. It is built only from a JSON object, and setters
 * allow later changes.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedUser {

	private String photoId;
	private String picPath;
	private String photoDesc;
	private String userId;
	private String uesrName; // 用户名
	private String userIconPath;// 用户头像
	private String photoCreatedDate;

	/**
	 * Key names differ from fields: "path" fills picPath, "desc" fills photoDesc and "id" fills
	 * photoId. Absent keys leave fields null, and the whole object is printed to standard output
	 * first.
	 */
	public SharedUser(JSONObject jsonObject) throws JSONException {

		System.out.println("SharedUser:" + jsonObject);
		if (jsonObject.has("path")) {
			this.picPath = jsonObject.getString("path");
		}
		if (jsonObject.has("userIconPath")) {
			this.userIconPath = jsonObject.getString("userIconPath");
		}
		if (jsonObject.has("desc")) {
			this.photoDesc = jsonObject.getString("desc");
		}
		if (jsonObject.has("photoCreatedDate")) {
			this.photoCreatedDate = jsonObject.getString("photoCreatedDate");
		}
		if (jsonObject.has("id")) {
			this.photoId = jsonObject.getString("id");
		}

		if (jsonObject.has("userName")) {
			this.uesrName = jsonObject.getString("userName");
		}
		if (jsonObject.has("userId")) {
			this.userId = jsonObject.getString("userId");
		}
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getUserIconPath() {
		return userIconPath;
	}

	public void setUserIconPath(String userIconPath) {
		this.userIconPath = userIconPath;
	}

	/**
	 * Returns "" both for a missing description and for the literal text "null", so callers can
	 * display the value directly; the other getters return raw values.
	 */
	public String getPhotoDesc() {
		return (photoDesc == null || photoDesc.equals("null"))?"":photoDesc;
	}

	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}

	public String getPhotoCreatedDate() {
		return photoCreatedDate;
	}

	public void setPhotoCreatedDate(String photoCreatedDate) {
		this.photoCreatedDate = photoCreatedDate;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the user name read from the JSON key "userName".
	 */
	public String getUesrName() {
		return uesrName;
	}

	public void setUesrName(String uesrName) {
		this.uesrName = uesrName;
	}

}
