/*
 * A RecyclerView adapter listing the names of PoseClass entries as text. It shows the selected
 * entry in white and the rest in grey, and treats the first entry as selected until the first
 * click. Each tap records its position and then forwards it through a
 * PoseListAdapter.OnItemClickLitener.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velviren.showfunny.bean.PoseClass;

import java.util.List;

public class PoseListTxtAdapter extends
		RecyclerView.Adapter<PoseListTxtAdapter.ViewHolder> {
	private PoseListAdapter.OnItemClickLitener mOnItemClickLitener;
	private LayoutInflater mInflater;
	private List<PoseClass> mPoseTypeNames;
	
	/**
	 * Stays true until the first click and keeps item 0 highlighted as the default choice.
	 */
	private boolean mFirst=true;

	/**
	 * Position of the clicked entry, or -1 before any click.
	 */
	private int mSelectedPos=-1;

	/**
	 * The listener must be set before rows are bound, because onBindViewHolder attaches click
	 * handlers only when it is present.
	 */
	public void setOnItemClickLitener(PoseListAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public PoseListTxtAdapter(Context context, List<PoseClass> poseTypeNames) {
		mInflater = LayoutInflater.from(context);
		mPoseTypeNames = poseTypeNames;
	}

	@Override
	public int getItemCount() {
		return mPoseTypeNames.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(
				R.layout.pose_list_txtitem, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.posetxt);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		// Before any click, position 0 is white and the others are #98979a. After a click on
		// position 2 only position 2 is white, but this adapter never notifies, so colours change
		// only when rows are rebound.
		viewHolder.mTxt.setText((mPoseTypeNames.get(i)).getTypeName());
		// mSelectedPos marks the position that was clicked. Every bind of it paints it white.
		if(i==mSelectedPos){
			viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			viewHolder.mTxt.setTextColor(Color.parseColor("#98979a"));
			// Once mFirst is cleared by a click, position 0 falls back to grey unless it is
			// mSelectedPos.
			if(i==0&&mFirst){
				viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is set before the callback so a rebind triggered by the callback
					// already sees it.
					mSelectedPos=i;
					mFirst=false;
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}

	/**
	 * mTxt is filled in onCreateViewHolder, so onBindViewHolder can use it without a lookup.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTxt;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
}
