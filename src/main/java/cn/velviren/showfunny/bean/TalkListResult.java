/*
 * Turns a JSON response into a list of TalkList entries, one per element of its "root" array, in
 * array order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkListResult {

	/**
	 * Stays null, not empty, when the response lacks a "root" key.
	 */
	List<TalkList> talks;

	public TalkListResult(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("root")) {
			talks = new ArrayList<TalkList>();
			JSONArray array = jsonObject.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TalkList talk = new TalkList(object);
				talks.add(talk);
			}
		}
	}

	public List<TalkList> getTalks() {
		return talks;
	}

}
