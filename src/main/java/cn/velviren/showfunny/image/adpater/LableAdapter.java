/*
 * Feeds a list of Lable objects into a list widget, one row per entry showing its name through the
 * lable_list_item layout. Rows are recycled: a new row is inflated only when the list passes none,
 * and its TextView is cached in a ViewHoder tag so later binds skip the lookup.
 */
package cn.velviren.showfunny.image.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Lable;

import java.util.List;
import java.util.zip.Inflater;

public class LableAdapter extends BaseAdapter {
	private Context mContext;
	private List<Lable> lables;
	private Inflater mInflater;

	public LableAdapter(List<Lable> lables, Context context) {
		this.lables = lables;
		mContext = context;
	}

	@Override
	public int getCount() {
		return lables.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives the label's name string rather than the Lable object itself.
		return lables.get(position).getLableName();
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
		Lable lable = lables.get(position);
		ViewHoder hoder = (ViewHoder) conertView.getTag();
		hoder.mLableText.setText(lable.getLableName());
		return conertView;
	}

	public class ViewHoder {

		public TextView mLableText;
	}

}
