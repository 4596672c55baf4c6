/*
 * Parses a profile page response. Scalar fields go through opt* calls that fall back to null,
 * false or 0. The photos array fills two lists kept in step, photos and createTimes, so index i of
 * each comes from the same array element.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页数据。jsonObject保存原始JSON，可以缓存后用同一个构造方法重新解析
 */
public class HomepageDataResult implements Serializable {
	private String jsonObject;
	private String name;
	private String iconPath;
	private String sex;
	private boolean isFriend;
	private int photoCount;
	private int praiseCount;
	private int attentionCount;
	private int fansCount;
	private ArrayList<Photo> photos = new ArrayList<Photo>();
	private ArrayList<String> createTimes = new ArrayList<String>();

	public HomepageDataResult(JSONObject root) throws JSONException {
		jsonObject = root.toString();
		name = root.optString("name", null);
		iconPath = root.optString("iconPath", null);
		sex = root.optString("sex", null);
		isFriend = root.optBoolean("isFriend");
		photoCount = root.optInt("photoCount");
		praiseCount = root.optInt("praiseCount");
		attentionCount = root.optInt("attentionCount");
		fansCount = root.optInt("fansCount");
		// Without a photos key both lists stay empty rather than null.
		if (root.has("photos")) {
			JSONArray array = root.getJSONArray("photos");
			for (int i = 0; i < array.length(); i++) {
				JSONObject photo = array.getJSONObject(i);
				// photoId and picPath are required: getString throws JSONException if either is
				// missing, and that aborts the whole constructor. photoHdPath may be absent and
				// then becomes null.
				photos.add(new Photo(photo.getString("photoId"), photo.getString("picPath"),
						photo.optString("photoHdPath", null)));
				// optString without a default gives an empty string when createdDate is missing,
				// so createTimes gets exactly one entry per photo.
				createTimes.add(photo.optString("createdDate"));
			}
		}
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getSex() {
		return sex;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public List<String> getCreateTimes() {
		return createTimes;
	}
}
