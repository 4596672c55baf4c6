/*
 * Holds a recommended user's picture path, name and id. It is filled either from three strings or
 * from a JSON object, and the JSON constructor never throws.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfo {
 
	private String userPicture;
	private String userName;
	private String userId;
	public RecommendInfo(String userPicture, String userName, String userId) {
		super();
		this.userPicture = userPicture;
		this.userName = userName;
		this.userId = userId;
	}
	
	/**
	 * The JSON key iconPath fills userPicture. When a value cannot be read as a string, the
	 * exception is printed and that field stays null while the other keys are still read.
	 */
	public RecommendInfo(JSONObject jsonObject) {
		if (jsonObject.has("iconPath")) {
			try {
				setUserPicture(jsonObject.getString("iconPath"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonObject.has("userId")) {
			try {
				setUserId(jsonObject.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonObject.has("userName")) {
			try {
				setUserName(jsonObject.getString("userName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUserPicture() {
		return userPicture;
	}
	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
