/*
 * Keeps the source JSON object and turns each element of its "root" array into a ListPhoto.
 * listPhots is null when "root" is absent and empty when the array is empty.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPhotoResult {
	
	private JSONObject jsonObject;

	/**
	 * Serializes the stored object on each call; throws NullPointerException if it was set to
	 * null.
	 */
	public String getJsonString() {
		return jsonObject.toString();
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	List<ListPhoto> listPhots; 

	public List<ListPhoto> getListPhots() {
		return listPhots;
	}

	public void setListPhots(List<ListPhoto> listPhots) {
		this.listPhots = listPhots;
	}

	public ListPhotoResult(JSONObject jsonObject) throws JSONException {
		this.jsonObject= jsonObject;
		if (jsonObject.has("root")) {
			JSONArray array = jsonObject.getJSONArray("root");
			listPhots = new ArrayList<ListPhoto>();
			if (array != null && array.length() > 0) {
				if (array != null && array.length() > 0) {
					// A ListPhoto constructor failure on any element propagates, so no partial
					// result is returned.
					for (int i = 0; i < array.length(); i++) {
						JSONObject josbj=array.getJSONObject(i);
						ListPhoto photo = new ListPhoto(josbj);
						listPhots.add(photo);
					}
				}
			}
		}
	}
}
