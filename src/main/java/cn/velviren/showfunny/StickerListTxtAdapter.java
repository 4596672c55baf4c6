/*
 * RecyclerView adapter for sticker category tabs: each row shows a StickerClass type name. The
 * selected row gets white text on a coral background, the others grey. Before any tap, row 0 is
 * shown as selected through mFirst. A tap records its position, clears mFirst, and forwards to a
 * listener of the StickerListAdapter interface.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velviren.showfunny.bean.StickerClass;

import java.util.List;

public class StickerListTxtAdapter extends
		RecyclerView.Adapter<StickerListTxtAdapter.ViewHolder> {

	
	private LayoutInflater mInflater;
	private List<StickerClass> mStickerClassList;
	private StickerListAdapter.OnItemClickLitener mOnItemClickLitener;
	public void setOnItemClickLitener(StickerListAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	
	
	public StickerListTxtAdapter(Context context,List<StickerClass> stickerClassList ) {
		
		mInflater = LayoutInflater.from(context);
		this.mStickerClassList = stickerClassList;
	}

	@Override
	public int getItemCount() {
		return mStickerClassList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.sticker_list_txtitem, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		// The two views are looked up once per holder and reused on every bind.
		viewHolder.mTxt = (TextView) view.findViewById(R.id.stickertxt);
		viewHolder.mStickerBack = view.findViewById(R.id.stickerback);
		return viewHolder;
	}
	/**
	 * Stays true until the first tap, which lets row 0 look selected while mSelectedPos is still
	 * -1.
	 */
	private boolean mFirst =true;
	/**
	 * Position of the tapped tab, or -1 before any tap.
	 */
	private int mSelectedPos = -1;
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		viewHolder.mTxt.setText(mStickerClassList.get(i).getTypeName());
		Object object = viewHolder.mTxt.getTag();
		// The tapped position is kept in the adapter, so the highlight follows the position, not
		// the recycled view.
		if (i == mSelectedPos) {
			viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.mStickerBack.setBackgroundColor(Color.parseColor("#FF7975"));
			viewHolder.mTxt.setTag("");
		} 
		else {
			// Colors are reset on every non-selected bind because holders are recycled; otherwise
			// a reused view would keep an old highlight.
			viewHolder.mTxt.setTextColor(Color.parseColor("#98979a"));
			viewHolder.mStickerBack.setBackgroundColor(Color.parseColor("#4b4755"));
			
			// Example: before any tap, mSelectedPos is -1, so row 0 takes this branch and is
			// recolored as selected. After a tap on row 2, mFirst is false and row 0 stays grey.
			if (i == 0&&mFirst) {
				viewHolder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.mStickerBack.setBackgroundColor(Color.parseColor("#FF7975"));
			}
		}
		
		if (mOnItemClickLitener != null) {
			// A new listener is set on each bind, replacing the one on a recycled view, so the
			// captured i matches the row now shown.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The tap only marks the position. Colors change on the next bind, so the listener
					// has to trigger a rebind.
					mSelectedPos = i;
					mFirst = false;
					
					
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
					
				}
			});
		}

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}

		TextView mTxt;
		View mStickerBack;
	}

}
