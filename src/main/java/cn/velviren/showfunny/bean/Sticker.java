/*
 * Describes one sticker by id, type and name. It can be built from a type and name, from an id and
 * name, or from a JSON object.
 */
package cn.velviren.showfunny.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Sticker {
		 private int stickerId;
		 private String stickerType;
	     private String stickerName;
	    /**
	     * stickerId keeps its default 0 here, so 0 means no id was given.
	     */
	    public Sticker(String stickerType, String stickerName) {
		super();
		this.stickerType = stickerType;
		this.stickerName = stickerName;
	}
	     
	    
	    
	/**
	 * stickerType stays null with this constructor.
	 */
	public Sticker(int stickerId, String stickerName) {
		super();
		this.stickerId = stickerId;
		this.stickerName = stickerName;
	}



	/**
	 * Keys are optional; a stickerId present but not numeric makes getInt throw JSONException.
	 */
	public Sticker(JSONObject jobject) throws JSONException {
		if (jobject.has("stickerId")) {
			this.stickerId =jobject.getInt("stickerId");
		}
		if (jobject.has("stickerType")) {
			this.stickerType = jobject.getString("stickerType");
		}
		if (jobject.has("stickerName")) {
			this.stickerName = jobject.getString("stickerName");
		}
	}
	public int getStickerId() {
		return stickerId;
	}
	public void setStickerId(int stickerId) {
		this.stickerId = stickerId;
	}
	public String getStickerType() {
		return stickerType;
	}
	public void setStickerType(String stickerType) {
		this.stickerType = stickerType;
	}
	public String getStickerName() {
		return stickerName;
	}
	public void setStickerName(String stickerName) {
		this.stickerName = stickerName;
	}
	    
}
