/*
 * Turns a JSON response into a list of SearchUser objects, one for each element of its "root"
 * array, in order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserResult {
  List<SearchUser> searchUsers;
  
	public List<SearchUser> getSearchUsers() {
	return searchUsers;
}

	/**
	 * Prints the whole response to standard output. Without a "root" key, searchUsers stays null
	 * rather than empty.
	 */
	public SearchUserResult(JSONObject jsonObject) throws JSONException {
		System.out.println("SearchUserResult:"+jsonObject);
		if (jsonObject.has("root")) {
			searchUsers = new ArrayList<SearchUser>();
			JSONArray array = jsonObject.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObj = array.getJSONObject(i);
				SearchUser searchUser = new SearchUser(jsonObj);
				searchUsers.add(searchUser);
			}
		}
	}
}
