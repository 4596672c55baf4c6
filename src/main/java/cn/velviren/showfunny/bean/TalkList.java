/*
 * Holds one entry of a conversation list built from a JSON object; the constructor copies each of
 * seven keys it finds as a string, and the getters and setters read and replace those fields
 * afterwards.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkList {
	private String id;
	private String isFriend;
	private String iconPath;
	private String isFans;
	private String lastTalk;
	private String lastTalkTime;
	private String userName;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * A key missing from the object leaves its field null; present values go through getString,
	 * which turns a number such as 3 into "3" and a JSON null into the text "null", so isFriend
	 * and isFans are strings rather than booleans.
	 */
	public TalkList(JSONObject joObject) throws JSONException {
		if(joObject.has("id")){
			this.id = joObject.getString("id");
		}
		if(joObject.has("isFriend")){
			this.isFriend = joObject.getString("isFriend");
		}
		if(joObject.has("iconPath")){
			this.iconPath = joObject.getString("iconPath");
		}
		if(joObject.has("isFans")){
			this.isFans = joObject.getString("isFans");
		}
		if(joObject.has("lastTalk")){
			this.lastTalk = joObject.getString("lastTalk");
		}
		if(joObject.has("lastTalkTime")){
			this.lastTalkTime = joObject.getString("lastTalkTime");
		}
		if(joObject.has("userName")){
			this.userName = joObject.getString("userName");
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIsFans() {
		return isFans;
	}

	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	public String getLastTalk() {
		return lastTalk;
	}

	public void setLastTalk(String lastTalk) {
		this.lastTalk = lastTalk;
	}

	public String getLastTalkTime() {
		return lastTalkTime;
	}

	public void setLastTalkTime(String lastTalkTime) {
		this.lastTalkTime = lastTalkTime;
	}
}
