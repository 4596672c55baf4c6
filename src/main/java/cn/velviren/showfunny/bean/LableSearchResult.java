/*
 * Merges labels stored locally through xUtils DbUtils with labels from a JSON "root" array.
 * Nothing is built, and getLables returns null, when "root" is absent.
 */
package cn.velviren.showfunny.bean;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签的搜索管理
 */
public class LableSearchResult {
	/**
	 * 标签查询结果列表
	 */
	private List<Lable> lables;

	public List<Lable> getLables() {
		return lables;
	}

	public void setLables(List<Lable> lables) {
		this.lables = lables;
	}

	public LableSearchResult(JSONObject jobj, Context context)
			throws JSONException, DbException {

		if (jobj.has("root")) {
			lables = new ArrayList<Lable>();
			DbUtils db = DbUtils.create(context);
			List<DbLable> mLables = db.findAll(DbLable.class);
			if(mLables!=null){
				System.out.println("mLables"+mLables.size());
			}

			// Stored labels come first, built from names only; contains, which depends on Lable's
			// equality, decides which duplicates are skipped.
			for (int i = 0; mLables!=null && i < mLables.size(); i++) {
				Lable lable = new Lable();
				lable.setLableName(mLables.get(i).getName());
				if (!lables.contains(lable))
					lables.add(lable);
			}

			// Labels from the JSON array are appended with no contains check, after all stored
			// ones.
			JSONArray array = jobj.getJSONArray("root");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jlable = array.getJSONObject(i);
				Lable lable = new Lable(jlable);
				lables.add(lable);
			}
		}
	}

}
