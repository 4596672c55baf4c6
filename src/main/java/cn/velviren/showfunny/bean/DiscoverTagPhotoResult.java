/*
 * Parses the "root" array of a JSON object into DiscoverPhoto entries that carry a markId instead
 * of a count; missing strings default to "" here, not null.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverTagPhotoResult {

	private List<DiscoverPhoto> discoverPhotos;

	public DiscoverTagPhotoResult(JSONObject jsonObject) throws JSONException{

		discoverPhotos = new ArrayList<DiscoverPhoto>();

		// Writes the whole input to standard output before parsing.
		System.out.println("DiscoverTagPhotoResult"+jsonObject);
		if(jsonObject.has("root")){
			JSONArray array = jsonObject.getJSONArray("root");
			if(array!=null&& array.length()>0){
				for(int i = 0;i < array.length();i++){
					// Each entry starts with empty strings and id 0; count is always passed as 0,
					// and markId is read as a string.
					String path = "";
					String desc = "";
					String markId = "";
					int id=0;
					JSONObject jObject=array.getJSONObject(i);
					if (jObject.has("path"))
						path=jObject.getString("path");
					if (jObject.has("id"))
						id=jObject.getInt("id");
					if (jObject.has("desc"))
						desc=jObject.getString("desc");
					if (jObject.has("markId")) {
						markId=jObject.getString("markId");
					}
					DiscoverPhoto discoverPhoto = new DiscoverPhoto(path, 0, desc, id, markId);
					discoverPhotos.add(discoverPhoto);
				}
			}
		}

	}

	public List<DiscoverPhoto> getDiscoverPhotos() {
		return discoverPhotos;
	}

	public void setDiscoverPhotos(List<DiscoverPhoto> discoverPhotos) {
		this.discoverPhotos = discoverPhotos;
	}




}
