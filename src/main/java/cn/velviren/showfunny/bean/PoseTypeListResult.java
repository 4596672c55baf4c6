/*
 * Parses the poseTypeList array into PoseTypeList objects, keeping array order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 姿势库的分类列表
 */
public class PoseTypeListResult {
	private List<PoseTypeList> poseTypeLists;

	public PoseTypeListResult(JSONObject jsonObject) throws JSONException {
		// Without this key the list stays null, not empty, so callers of getPoseTypeLists must
		// check for null; toString then prints null.
		if (jsonObject.has("poseTypeList")) {
			poseTypeLists = new ArrayList<PoseTypeList>();
			JSONArray array = jsonObject.getJSONArray("poseTypeList");
			for (int i = 0; i < array.length(); i++) {
				poseTypeLists.add(new PoseTypeList(array.getJSONObject(i)));
			}
		}
	}

	public List<PoseTypeList> getPoseTypeLists() {
		return poseTypeLists;
	}

	@Override
	public String toString() {
		return "PoseTypeListResult " + poseTypeLists;
	}
}
