/*
 * Groups parsed stickers by child type name in one pass over the array. The first sticker with a
 * new name adds that name to keys and creates an empty list for it. Every sticker is then appended
 * to its name's list.
 */
package cn.velviren.showfunny.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一类贴纸，按子类名(childTypeName)分组，keys是分组出现的顺序
 */
public class DownStickerResult {
	private List<String> keys = new ArrayList<String>();
	private Map<String, List<DownSticker>> stickerList = new HashMap<String, List<DownSticker>>();

	public DownStickerResult(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			DownSticker sticker = new DownSticker(jsonArray.getJSONObject(i));
			String key = sticker.getChildTypeName();
			// Example: names A, B, A give keys [A, B], with 2 stickers under A and 1 under B. A
			// null name is a valid HashMap key and forms its own group.
			if (!stickerList.containsKey(key)) {
				keys.add(key);
				stickerList.put(key, new ArrayList<DownSticker>());
			}
			stickerList.get(key).add(sticker);
		}
	}

	public List<String> getKeys() {
		return keys;
	}

	public Map<String, List<DownSticker>> getStickerList() {
		return stickerList;
	}
}
