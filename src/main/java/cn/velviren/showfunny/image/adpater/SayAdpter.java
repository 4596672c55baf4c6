/*
 * Lists Say entries as single-line text rows, reusing the lable_list_item layout and a ViewHoder
 * tag for recycled rows. The constructor copies the given list into its own and drops duplicates,
 * so later changes to the caller's list do not reach the adapter.
 */
package cn.velviren.showfunny.image.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Say;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public class SayAdpter extends BaseAdapter {
	private Context mContext;
	private List<Say> mSays = new ArrayList<Say>();
	private Inflater mInflater;

	public SayAdpter(List<Say> says, Context context) {
		// contains relies on Say.equals, so what counts as a duplicate depends on that class. The
		// first occurrence keeps its place: [a, b, a] becomes [a, b]. Each check scans the whole
		// copy built so far.
		for (int i = 0; i < says.size(); i++) {
			if (!mSays.contains(says.get(i))) {
				mSays.add(says.get(i));
			}
		}
		mContext = context;
	}

	@Override
	public int getCount() {
		return mSays.size();
	}

	@Override
	public Object getItem(int position) {
		return mSays.get(position).getSayContent();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		// position走到那个item，conertView刚刚消失的view
		// 判断有没有可以复用的View
		if (conertView == null) {
			// 没有-->直接得到一个View对象
			conertView = View.inflate(mContext, R.layout.lable_list_item, null);
			// 实例化布局
			// 当convertView为空时,为convertView设置Tag
			ViewHoder hoder = new ViewHoder();
			hoder.mLableText = (TextView) conertView.findViewById(R.id.lable);
			conertView.setTag(hoder);
		}
		// 有---》重新设置数据
		Say say = mSays.get(position);
		ViewHoder hoder = (ViewHoder) conertView.getTag();
		hoder.mLableText.setText(say.getSayContent());
		return conertView;
	}

	public class ViewHoder {

		public TextView mLableText;
	}

}
