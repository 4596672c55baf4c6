/*
 * Parses a JSON response whose "root" array holds fan users, building one FansUser per element in
 * array order. If "root" is absent, the list stays null rather than empty. A non-array "root" or a
 * malformed element makes the constructor throw JSONException.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansUserListResult{
	
	List<FansUser> fansUsers;
	
	public FansUserListResult(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("root")) {
			fansUsers = new ArrayList<FansUser>();
			JSONArray array = jsonObject.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);
				FansUser fansUser = new FansUser(jobj);
				fansUsers.add(fansUser);
			}		
		}
	}

	public List<FansUser> getFansUsers() {
		return fansUsers;
	}

	public void setFansUsers(List<FansUser> fansUsers) {
		this.fansUsers = fansUsers;
	}

	
	
}
