/*
 * Holds one comment on a photo: the author's numeric id, name and icon, the replied-to user's id
 * and name, the comment text and its own id. It is built either from plain values or from a JSON
 * object.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Review {
	/**
	 * The author id is an int, while parentUserId is kept as a String, so the two are not directly
	 * comparable.
	 */
	private int userId;
	private String parentUserId;
	private String userName;
	private String parentUserName;
	private String review;
	private int id;
	private String iconPath;
	
	
	
	
	/**
	 * id and iconPath are not set here, so they keep their defaults of 0 and null.
	 */
	public Review(int userId, String parentUserId, String userName,String parentUserName,
			String review) {
		super();
		this.userId = userId;
		this.parentUserId = parentUserId;
		this.userName = userName;
		this.parentUserName = parentUserName;
		this.review = review;
	}
	
	
	
	/**
	 * Each key is optional. getInt throws JSONException when id or userId is present but not
	 * numeric. Values are assigned directly, so this path does not use setParentUserName's filter.
	 */
	public Review(JSONObject obje) throws JSONException {
		if (obje.has("id")) {
			this.id = obje.getInt("id");
		}
		if (obje.has("iconPath")) {
			this.iconPath = obje.getString("iconPath");
		}
		if (obje.has("userId")) {
			this.userId = obje.getInt("userId");
		}
		if (obje.has("parentUserId")) {
			this.parentUserId = obje.getString("parentUserId");
		}
		if (obje.has("userName")) {
			this.userName = obje.getString("userName");
		}
		if (obje.has("parentUserName")) {
			this.parentUserName = obje.getString("parentUserName");
		}
		if (obje.has("review")) {
			this.review = obje.getString("review");
		}
	}



	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getIconPath() {
		return iconPath;
	}



	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}



	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getParentUserId() {
		return parentUserId;
	}
	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getParentUserName() {
		return parentUserName;
	}
	public void setParentUserName(String parentUserName) {
		// A literal "null" string is ignored and the previous value is kept; a null argument
		// causes a NullPointerException when equals is called on it.
		if (!parentUserName.equals("null")) {
			this.parentUserName = parentUserName;
		}
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	
	

}
