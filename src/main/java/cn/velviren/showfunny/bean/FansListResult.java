/*
 * Builds a list of Fans from the "fans" array of a JSON object and reads an attention count,
 * printing the input first.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListResult {
	private int attentionCount;
	private List<Fans> fanss;
	public FansListResult(JSONObject jsonObject) throws JSONException{
		System.out.println("jsonObject:"+jsonObject.toString());
		// The count comes from a key literally named "jsonObject"; when that key is absent,
		// attentionCount stays 0.
		if (jsonObject.has("jsonObject"))
			attentionCount =jsonObject.getInt("jsonObject");
		
		// Without a "fans" key, getFans returns null rather than an empty list.
		if (jsonObject.has("fans")){
			fanss = new ArrayList<Fans>();
			JSONArray array=jsonObject.getJSONArray("fans");
			for (int i=0;i<array.length();i++){
				 System.out.println();
				JSONObject jObject=array.getJSONObject(i);
				Fans fans = new Fans(jObject);
				fanss.add(fans);
			}
		}
	}
	public List<Fans> getFans() {
		return fanss;
	}
	

}
