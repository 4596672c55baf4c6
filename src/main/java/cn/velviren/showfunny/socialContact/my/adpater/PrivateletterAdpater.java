/*
 * Binds a private-message conversation held in a TalkResult to a list with two row layouts, chosen
 * by whether a message's user id equals the current user's id. Each row type has its own holder
 * that fills the date and text and loads one side's avatar through Volley's ImageLoader. The
 * Volley queue is static and created once from the application context, while every adapter
 * instance builds its own ImageLoader over that queue and the shared bitmap cache. add puts older
 * messages at the top of the list.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Talk;
import cn.velviren.showfunny.bean.TalkResult;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class PrivateletterAdpater extends BaseAdapter{
	private Context context;
	private TalkResult result;
	private ImageLoader loader;
	private static RequestQueue sQueue;
	
	/**
	 * These two values are the only ones getItemViewType returns, matching the count of 2 from
	 * getViewTypeCount.
	 */
	public static final int sendUser = 0;
	public static final int ReceiveUser = 1;
	
	public PrivateletterAdpater(Context context,TalkResult result){
		this.context = context;
		// All adapter instances share one Volley request queue.
		if (sQueue == null) {
			// Built from the application context, so the static queue does not hold on to the
			// context passed to this adapter.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// Every adapter gets a new loader, but all of them share the static queue and the bitmap
		// cache.
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
		this.result = result;
	}
	@Override
	public int getCount() {
		return result.getTalks().size();
	}

	@Override
	public Object getItem(int position) {
		return result.getTalks().get(position);
	}
	
	@Override 
    public int getViewTypeCount() {
        return 2;
    }
	@Override
	public int getItemViewType(int position) {
		Talk talk = result.getTalks().get(position);
		// The current user's id is kept as a string and parsed on each call; Integer.parseInt
		// throws NumberFormatException if it is not numeric.
		if (talk.getUserId()== Integer.parseInt(User.getInstance(context).getUserId())){
			// Messages from the current user use type 0, which getView maps to the
			// privateletter_item_he layout and HeViewHolder.
			return sendUser;
		}else{
			return ReceiveUser;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Talk talk = result.getTalks().get(position);
		baseViewHolder bHolder = null;
		int type = getItemViewType(position);
		// ListView normally passes back only views of the same type, but the else branch checks
		// the tag type anyway and builds a matching holder on the given view if it differs.
		if (convertView == null) {
			switch (type) {
			case sendUser:
				convertView = LayoutInflater.from(context).inflate(R.layout.privateletter_item_he, null);
				bHolder = new HeViewHolder(convertView);
				
				break;
			case ReceiveUser:
				convertView = LayoutInflater.from(context).inflate(R.layout.privateletter_item_my, null);
				bHolder = new MyViewHolder(convertView);
				
				break;
			default:
				break;
			}
		} else {
			Object tag = convertView.getTag();
			switch (type) {
			case sendUser:
				if (tag instanceof HeViewHolder) {
					bHolder = (HeViewHolder) tag;
				} else {
					bHolder = new HeViewHolder(convertView);
				}
				break;
			case ReceiveUser:
				if (tag instanceof MyViewHolder) {
					bHolder = (MyViewHolder) tag;
				} else {
					bHolder = new MyViewHolder(convertView);
				}
				
				break;
			default:
				break;
			}
		}
		// bHolder is always set here, because getItemViewType returns only 0 or 1 and both cases
		// assign it.
		bHolder.render(talk);

		return convertView;
	}
	
	public void add(List<Talk> talks){
		// Inserts the talks at index 0, ahead of the existing messages, and does not call
		// notifyDataSetChanged; the list redraws only when the caller triggers it.
		result.getTalks().addAll(0,talks);
	}
	
	public abstract class baseViewHolder {
        TextView content;
		TextView date;
		RoundedImageView mUserPhoto;

        boolean isComMsg;
        public abstract void render(Talk talk);
    }
	
	public class MyViewHolder extends baseViewHolder{
		/**
		 * The constructor stores itself as the view's tag, which is how getView finds it again on
		 * reuse.
		 */
		public MyViewHolder(View view){
			date = (TextView) view.findViewById(R.id.date);
			content = (TextView) view.findViewById(R.id.content);
			mUserPhoto = (RoundedImageView)view.findViewById(R.id.user_image);
			view.setTag(this);
		}
		@Override
		public void render(Talk talk) {
			// head_default is shown both while the avatar loads and if loading fails.
			ImageLoader.ImageListener photoPathlistener = ImageLoader.getImageListener(
					mUserPhoto, R.drawable.head_default, R.drawable.head_default);
			// Rows of this type always show the receive user's avatar, whichever talk they render;
			// a null icon path skips the request.
			if (result.getReceiveUser().getIconPath()!=null){
				loader.get(result.getReceiveUser().getIconPath(),photoPathlistener);
			}
			date.setText(talk.getCreateTime());
			content.setText(talk.getContent());
		}
	}
	
	public class HeViewHolder extends baseViewHolder{
		public HeViewHolder(View view){
			date = (TextView) view.findViewById(R.id.date);
			content = (TextView) view.findViewById(R.id.content);
			mUserPhoto = (RoundedImageView)view.findViewById(R.id.user_image);
			view.setTag(this);
		}
		@Override
		public void render(Talk talk) {
			ImageLoader.ImageListener photoPathlistener = ImageLoader.getImageListener(
					mUserPhoto, R.drawable.head_default, R.drawable.head_default);
			// Rows of this type always show the send user's avatar, requested through the shared
			// loader only when its path is non-null.
			if (result.getSendUser().getIconPath()!=null){
				loader.get(result.getSendUser().getIconPath(),photoPathlistener);
			}
			date.setText(talk.getCreateTime());
			content.setText(talk.getContent());
		}
	}
}
