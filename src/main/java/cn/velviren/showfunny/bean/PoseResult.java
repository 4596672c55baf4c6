/*
 * Builds a list of Pose objects from a JSON array, one Pose for each element, in array order.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PoseResult {
	
	List<Pose>  poses;

	public List<Pose> getPoses() {
		return poses;
	}

	public void setPoses(List<Pose> poses) {
		this.poses = poses;
	}
    
	public  PoseResult(JSONArray jsonArray) throws JSONException {
		// A null array leaves poses null instead of an empty list, so callers must check for null.
		if (jsonArray!=null) {
			poses = new ArrayList<Pose>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Pose mPose = new Pose(jsonArray.getJSONObject(i));
				poses.add(mPose);
			}
		}
	}
	
	
	
	
}
