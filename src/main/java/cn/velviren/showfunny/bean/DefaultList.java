/*
 * Builds the default pose and sticker lists by handing the "poses" and "stickers" JSON arrays to
 * Gson. A missing key leaves that list null rather than empty.
 */
package cn.velviren.showfunny.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次启动时下载的默认姿势和贴纸
 */
public class DefaultList {
	private List<NewPose> poses;
	private List<NewSticker> stickers;

	public DefaultList(JSONObject jsonObject) throws JSONException {
		// Dates in NewPose and NewSticker are parsed with this pattern; a date string in another
		// format makes fromJson throw JsonSyntaxException.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		if (jsonObject.has("poses"))
			poses = gson.fromJson(jsonObject.getJSONArray("poses").toString(),
					new TypeToken<List<NewPose>>() {}.getType());
		if (jsonObject.has("stickers"))
			stickers = gson.fromJson(jsonObject.getJSONArray("stickers").toString(),
					new TypeToken<List<NewSticker>>() {}.getType());
	}

	public List<NewPose> getPoses() {
		return poses;
	}

	public List<NewSticker> getStickers() {
		return stickers;
	}
}
