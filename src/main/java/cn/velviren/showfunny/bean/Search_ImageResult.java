/*
 * Parses an image search response into two counts and a list of DiscoverPhoto entries, each built
 * from an element's path and id. The other DiscoverPhoto values are fixed defaults.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_ImageResult {

	/**
	 * Filled from the JSON key "countpto", not "countopto".
	 */
	private int countopto;
	private int countprn;

	private List<DiscoverPhoto> discoverPhoto;

	public int getCountopto() {
		return countopto;
	}

	public void setCountopto(int countopto) {
		this.countopto = countopto;
	}

	public int getCountprn() {
		return countprn;
	}

	public void setCountprn(int countprn) {
		this.countprn = countprn;
	}

	public List<DiscoverPhoto> getDiscoverPhoto() {
		return discoverPhoto;
	}

	public void setDiscoverPhoto(List<DiscoverPhoto> discoverPhoto) {
		this.discoverPhoto = discoverPhoto;
	}

	public Search_ImageResult(JSONObject jobj) throws JSONException {
		System.out.println("jobj:"+jobj);
		  if (jobj.has("countpto")) {
			this.countopto = jobj.getInt("countpto");
		}
		  if (jobj.has("countprn")) {
			this.countprn = jobj.getInt("countprn");
		}
		// The list is always created, so getDiscoverPhoto returns an empty list rather than null
		// when retList is absent.
		discoverPhoto= new ArrayList<DiscoverPhoto>();
		if (jobj.has("retList")) {
			JSONArray retList = jobj.getJSONArray("retList");
			if (retList!=null&&jobj.length()>0) {
				for (int i = 0; i < retList.length(); i++) {
					JSONObject ret = retList.getJSONObject(i);
					// Elements without a path are skipped. When path is present, id must also be
					// present and numeric, or getInt throws JSONException.
					if (ret.has("path")) {
						String path = ret.getString("path");
						int id = ret.getInt("id");
						// Only the path and id come from the response; the other arguments are
						// fixed as 0 and two empty strings.
						DiscoverPhoto photo = new DiscoverPhoto( path, 0, "", id, "");
						discoverPhoto.add(photo);
					}
				}
			}
		}
		
		
		
		
	}

}
