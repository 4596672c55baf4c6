/*
 * Turns a JSON object into a list of DiscoverPhoto entries plus an optional type string, and keeps
 * the raw JSON text alongside. The constructor does all the parsing in one pass, and the accessors
 * only expose or replace its results.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverPhotoResult {

	private List<DiscoverPhoto> discoverPhotos;
	private String type;
	private String jString;
	
	public String getjString() {
		return jString;
	}

	public void setjString(String jString) {
		this.jString = jString;
	}

	public DiscoverPhotoResult(JSONObject jsonObject) throws JSONException{
		
		// Captured before any parsing, so the text reflects the whole input even if a later
		// getJSONObject call throws.
		jString=jsonObject.toString();
		// Created unconditionally, so getDiscoverPhotos returns an empty list, not null, when
		// "root" is missing or empty.
		discoverPhotos= new ArrayList<DiscoverPhoto>();
		if (jsonObject.has("type")){
			type =jsonObject.getString("type");
		}
		if (jsonObject.has("root")){
			JSONArray array = jsonObject.getJSONArray("root");
			if (array!=null && array.length() > 0){
				for (int i=0;i<array.length();i++){
					JSONObject jobj = array.getJSONObject(i);
					// Absent keys leave these defaults: path and desc null, count and id 0; the
					// last constructor argument is always the empty string.
					String path = null;
					int count = 0;
					String desc = null;
					int id = 0;
					if (jobj.has("path"))
						path =jobj.getString("path");
					if (jobj.has("count"))
						count =jobj.getInt("count");
					if (jobj.has("id"))
					id= jobj.getInt("id");
					if (jobj.has("desc"))
						desc = jobj.getString("desc");
					DiscoverPhoto discoverPhoto = new DiscoverPhoto(path,count,desc,id,"");
					discoverPhotos.add(discoverPhoto);
				}
			}
		}
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<DiscoverPhoto> getDiscoverPhotos() {
		return discoverPhotos;
	}

	public void setDiscoverPhotos(List<DiscoverPhoto> discoverPhotos) {
		this.discoverPhotos = discoverPhotos;
	}

	

}
