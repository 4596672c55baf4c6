/*
 * RecyclerView adapter that shows each NewSticker's image, loaded by xUtils BitmapUtils from its
 * download path, in a pose_list_item row. An optional listener receives the tapped row view and
 * its position. The list is held by reference, and setNewStickers swaps it without notifying the
 * RecyclerView.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velviren.showfunny.bean.NewSticker;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder>
{

	/**
	 * 当前表情的路径
	 */
	private List<NewSticker> mCurrentListPath = new ArrayList<NewSticker>();
	private LayoutInflater mInflater;
	BitmapUtils bitmapUtils;

	public StickerListAdapter(Context context, List<NewSticker> sticker)
	{
		mInflater = LayoutInflater.from(context);
		bitmapUtils =  new BitmapUtils(context);
		// Must not be null, since getItemCount calls size on it.
		this.mCurrentListPath = sticker;
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	/**
	 * Nothing is redrawn here; the caller has to call a notify method after swapping the list.
	 */
	public void setNewStickers(List<NewSticker> newStickers){
		
		this.mCurrentListPath = newStickers;
		
	}

	@Override
	public int getItemCount()
	{
		return mCurrentListPath.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = mInflater.inflate(R.layout.pose_list_item, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.mImg = (ImageView) view.findViewById(R.id.poseimage);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i)
	{
		
		NewSticker newSticker = mCurrentListPath.get(i);
		
		// Each bind points the row's ImageView at the current sticker's path, so a recycled holder
		// shows the new sticker.
		bitmapUtils.display(viewHolder.mImg, newSticker.getDownloadPath());
		
		// The listener is read at bind time, so rows bound before setOnItemClickLitener get no
		// click handler. The position i is the one captured at that bind.
		if (mOnItemClickLitener != null)
		{
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mOnItemClickLitener
							.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{
			super(itemView);
		}

		ImageView mImg;
	}

	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}

}
