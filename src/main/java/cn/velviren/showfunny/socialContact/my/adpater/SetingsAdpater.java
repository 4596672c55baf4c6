/*
 * Fills a fixed settings menu in which each row pairs an icon from the drawables array with the
 * string at the same index in the R.array.sets resource. The row count comes from the icon array,
 * so the string array needs at least five entries, or getView throws
 * ArrayIndexOutOfBoundsException at the missing positions.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;

public class SetingsAdpater extends BaseAdapter {
	
	int[] drawables=new int[]{R.drawable.password_change,R.drawable.feedback,R.drawable.my,R.drawable.update,R.drawable.question};
	String[] setings;
	private Context mContext;
	public SetingsAdpater(Activity context) {
		setings=context.getResources().getStringArray(R.array.sets);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object getItem(int position) {
		// No data object stands behind a row; rows are told apart by position, which getItemId
		// returns.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder lookups run once per inflated row; recycled rows reuse the holder stored in
		// the tag.
		if(convertView==null){
			Viewhoder viewhoder = new Viewhoder();
			convertView=View.inflate(mContext, R.layout.setings_item, null);
			viewhoder.mTextView = (TextView) convertView.findViewById(R.id.textcontent);
			viewhoder.mImageView = (ImageView) convertView.findViewById(R.id.my_image);
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder = (Viewhoder) convertView.getTag();
		viewhoder.mTextView.setText(setings[position]);
		viewhoder.mImageView.setImageDrawable(mContext.getResources().getDrawable(drawables[position]));
		return convertView;
	}

	public class Viewhoder {
		public TextView mTextView;
		public ImageView mImageView;
	}
	

}
