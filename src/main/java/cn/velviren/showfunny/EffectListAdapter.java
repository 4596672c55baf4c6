/*
 * Feeds a RecyclerView with one image per Effect, each loaded through xUtils BitmapUtils from the
 * effect's HD download path, and reports row taps to an OnItemClickLitener with the row's
 * position. The list passed in is kept as the same object, not a copy. setEffects swaps the list
 * without refreshing anything, so the caller has to notify the adapter before the new items
 * appear.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velviren.showfunny.bean.Effect;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.ViewHolder> {

	private LayoutInflater mInflater;

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * This empty list is replaced by the constructor's argument, so getItemCount uses whatever
	 * list the caller passed in.
	 */
	private List<Effect> mCurrentListPath = new ArrayList<>();

	public EffectListAdapter(Context context, List<Effect> mListPath) {
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.mCurrentListPath = mListPath;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public void setEffects(List<Effect> Paths) {
		this.mCurrentListPath = Paths;
	}

	@Override
	public int getItemCount() {
		// The list must be non-null, since its size is read directly.
		return mCurrentListPath.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View view = mInflater.inflate(
				R.layout.pose_list_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.poseimage);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		Effect po = mCurrentListPath.get(i);
		Log.i("rsy", "sd" + po.getHDPathDownloadPath());
		bitmapUtils.display(viewHolder.mImg, po.getHDPathDownloadPath());

		// The listener is checked at bind time, so rows bound before setOnItemClickLitener get no
		// click handler until they are bound again.
		if (mOnItemClickLitener != null)
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the position i captured when the row was bound.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;

		public ViewHolder(View arg0) {
			super(arg0);
		}

	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	BitmapUtils bitmapUtils;
}
