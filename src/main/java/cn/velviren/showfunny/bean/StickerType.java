/*
 * Parses a category's typeId and name from JSON, leaving 0 or null for an absent key; getInt
 * throws JSONException on a typeId that is not numeric.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸中心的一个分类
 */
public class StickerType implements Serializable {
	private int typeId;
	private String name;

	public StickerType(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("typeId"))
			typeId = jsonObject.getInt("typeId");
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
	}

	public int getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}
}
