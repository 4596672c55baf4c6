/*
 * A RecyclerView adapter that shows each NewPose image, loaded by xUtils BitmapUtils from its
 * download path, and reports taps through OnItemClickLitener with the bound position.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velviren.showfunny.bean.NewPose;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PoseListAdapter extends
		RecyclerView.Adapter<PoseListAdapter.ViewHolder> {
	/**
	 * Held by reference. setNewPoses swaps it without notifying, so the caller has to call a
	 * notify method for the RecyclerView to redraw.
	 */
	private List<NewPose> mCurrentListPath = new ArrayList<NewPose>();
	private LayoutInflater mInflater;
	BitmapUtils bitmapUtils;

	public PoseListAdapter(Context context, List<NewPose> mListPath) {
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.mCurrentListPath = mListPath;
	}

	/**
	 * Rows are given a click handler only if this is set when they are bound. Rows bound earlier
	 * stay without one until rebound.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public void setNewPoses(List<NewPose> mListPath) {
		this.mCurrentListPath=mListPath;
	}

	@Override
	public int getItemCount() {
		return mCurrentListPath.size();
	}

	

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(
				R.layout.pose_list_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.poseimage);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		NewPose pose = mCurrentListPath.get(i);
		Log.i("rsy","sd"+pose.getDownloadPath());
		// BitmapUtils loads the image from the path and puts it into the row's ImageView.
		bitmapUtils.display(viewHolder.mImg, pose.getDownloadPath());
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the position captured at bind time, and the row keeps it until it is
					// bound again.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
	/**
	 * Callback for taps on a row. PoseListTxtAdapter reuses it too.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int pos);
	}
}
