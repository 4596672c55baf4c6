/*
 * Turns a JSON response into a list of SharedUser objects, one for each element of its "root"
 * array, in order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUserResult {
  
	List<SharedUser> sharedUsers;

	public List<SharedUser> getSharedUsers() {
		return sharedUsers;
	}
	
	/**
	 * Without a "root" key, sharedUsers stays null, so getSharedUsers can return null.
	 */
	public ShareUserResult(JSONObject jsonObject) throws JSONException {
		  if (jsonObject.has("root")) {
			sharedUsers = new ArrayList<SharedUser>();
			JSONArray array = jsonObject.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				JSONObject share = array.getJSONObject(i);
				SharedUser sharedUser = new SharedUser(share);
				sharedUsers.add(sharedUser);
			}
			
		}
	}
	
	
}
