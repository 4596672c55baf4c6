/*
 * Fills a list of share platforms: row i shows the i-th name from the shareplatform string array
 * beside the i-th icon in drawables. The row count is the number of icons, so the string array
 * needs at least that many entries.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;

public class inviteFriendAdpater extends BaseAdapter {

	String[] setings ;
	  /**
	   * Four icons, so getCount returns 4; their order must match the names in the shareplatform
	   * array.
	   */
	  int[] drawables = {R.drawable.sina,R.drawable.tencent,R.drawable.wechat,R.drawable.message};
	private Context mContext;
	public inviteFriendAdpater(Activity activity) {
	 setings = activity.getResources().getStringArray(R.array.shareplatform);
	 mContext=activity;
	}
	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Viewhoder viewhoder;
		if (convertView == null) {
			viewhoder = new Viewhoder();
			convertView = View.inflate(mContext,R.layout.setings_item, null);
			viewhoder.mTextView=(TextView) convertView.findViewById(R.id.textcontent);
			viewhoder.mImageView=(ImageView) convertView.findViewById(R.id.my_image);
			convertView.setTag(viewhoder);
		}
		 // The tag is read in both cases: a new view has just been tagged with its holder, and a
		 // recycled one still holds its own.
		 viewhoder=(Viewhoder) convertView.getTag();
		viewhoder.mTextView.setText(setings[position]);
		// Text and icon are set on every bind, so a recycled row never keeps another platform's
		// content.
		viewhoder.mImageView.setImageDrawable(mContext.getResources().getDrawable(drawables[position]));
		return convertView;
	}
	public class Viewhoder {
		public TextView mTextView;
		public ImageView mImageView;
	}
	
}
