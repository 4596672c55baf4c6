/*
 * Represents one user in a praise list, holding an icon path, a user name and a user id. It can be
 * built from JSON or from plain values. Two instances count as the same praise when their user ids
 * match, which lets hash-based collections hold at most one entry per user.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Praises {
	
	private String iconPath;
	private String userName;
	private String userId;
	
	/**
	 * Reads only the keys that are present; an absent key leaves its field null, while a present
	 * non-string value causes getString to throw JSONException.
	 */
	public Praises(JSONObject jobj) throws JSONException {
		if (jobj.has("iconPath")) {
			this.iconPath = jobj.getString("iconPath");
		}
		if (jobj.has("userName")) {
			this.userName = jobj.getString("userName");
		}
		if (jobj.has("userId")) {
			this.userId = jobj.getString("userId");
		}
	}
	
	public Praises(String iconPath, String userName, String userId) {
		this.iconPath = iconPath;
		this.userName = userName;
		this.userId = userId;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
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
	@Override
	public String toString() {
		return "userId:"+ userId+"-->"+"userName:"+userName;
	}
	
	/**
	 * Compares user id alone, so two entries with different names or icons but the same userId are
	 * equal, and two null ids are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Praises))
			 return false; 
			Praises p = (Praises)o; 
			return (p.getUserId() == null ? this.userId == null : p.getUserId().equals(this.userId)); 
		
		
	
	}

	/**
	 * Hashes the same single field that equals compares, with 0 for a null id, which keeps the two
	 * methods consistent.
	 */
	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}
	
	

}
