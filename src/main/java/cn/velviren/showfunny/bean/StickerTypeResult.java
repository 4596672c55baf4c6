/*
 * Builds the list of sticker types from the "stickerTypeList" array of a JSON response, creating
 * one StickerType per element in array order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerTypeResult {
	
	private List<StickerType> stickerTypes;
	 /**
	  * Without "stickerTypeList", stickerTypes stays null. An empty array gives an empty list, and
	  * any element that is not an object makes getJSONObject throw.
	  */
	 public StickerTypeResult(JSONObject jsonObject) throws JSONException {
		  if (jsonObject.has("stickerTypeList")) {
			  JSONArray jsonArray =jsonObject.getJSONArray("stickerTypeList");
			  stickerTypes = new ArrayList<StickerType>();
			
			
			  
			  for (int i = 0; i < jsonArray.length(); i++) {
				    JSONObject mJsonObject = jsonArray.getJSONObject(i);
				    StickerType type= new StickerType(mJsonObject);
				    stickerTypes.add(type );
					}
		}
	}
	/**
	 * May return null when the response had no type list.
	 */
	public List<StickerType> getStickerTypes() {
		return stickerTypes;
	}
	public void setStickerTypes(List<StickerType> stickerTypes) {
		this.stickerTypes = stickerTypes;
	}

}
