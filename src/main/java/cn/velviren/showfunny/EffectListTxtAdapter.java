/*
 * Lists EffectClass type names as text rows and highlights one of them in white while the rest are
 * grey. Before any tap the first row is white. After a tap, the tapped position is stored and the
 * tap is passed on to the shared EffectListAdapter.OnItemClickLitener. The click handler repaints
 * nothing itself, so new colours show only when rows are bound again.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velviren.showfunny.bean.EffectClass;

import java.util.List;

public class EffectListTxtAdapter extends
		RecyclerView.Adapter<EffectListTxtAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<EffectClass> mPoseTypeNames;

	/**
	 * True until the first tap, and while true row 0 is drawn as selected.
	 */
	private boolean mFirst = true;

	/**
	 * Minus one means nothing has been tapped yet, so no position matches it.
	 */
	private int mSelected = -1;

	public void setOnItemClickLitener(
			EffectListAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private EffectListAdapter.OnItemClickLitener mOnItemClickLitener;

	public EffectListTxtAdapter(Context context,
			List<EffectClass> posePackage) {
		mInflater = LayoutInflater.from(context);
		this.mPoseTypeNames = posePackage;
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
		viewHolder.mTxt = (TextView) view.findViewById(R.id.posetxt);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {

		viewHolder.mTxt.setText(mPoseTypeNames.get(i).getTypeName());
		// The clicked position is kept in mSelected, and that row is painted white on every bind.
		// Tags stay with recycled views, not with positions, so they do not decide the colour.
		if (i == mSelected) {
			viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.mTxt.setTag("");
		} else {
			viewHolder.mTxt.setTextColor(Color.parseColor("#98979a"));
			// Before any tap, mSelected is -1, so row 0 falls into this branch; because mFirst is
			// still true it is painted white instead of grey.
			if(i==0&&mFirst)
				viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
		}
		if (mOnItemClickLitener != null) {

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewHolder.mTxt.setTag("ff");
					// Storing the position in the adapter, not in the view, lets the highlight
					// follow the row when views are recycled.
					mSelected = i;
					mFirst = false;
					mOnItemClickLitener
							.onItemClick(viewHolder.itemView, i);

				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTxt;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}

}
