/*
 * Parses a follow-list response: attentionCount stays 0 when absent, and each object in
 * "attentions" becomes an Attention, in array order. A missing array leaves the list empty, while
 * a non-object entry makes the constructor throw JSONException.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListResult {
	private int attentionCount;
	private List<Attention> attentions = new ArrayList<Attention>();

	public AttentionListResult(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("attentionCount"))
			attentionCount = jsonObject.getInt("attentionCount");
		if (jsonObject.has("attentions")) {
			JSONArray array = jsonObject.getJSONArray("attentions");
			for (int i = 0; i < array.length(); i++) {
				attentions.add(new Attention(array.getJSONObject(i)));
			}
		}
	}

	public List<Attention> getAttentions() {
		return attentions;
	}
}
