/*
 * Lists the users who shared a photo, each row built from the message_item_comment layout with an
 * avatar, the shared photo, a name, the photo description and a date. getView inflates the layout
 * only when no view is given for reuse, keeps its widgets in a ViewHoder tag, and rebinds every
 * field from the SharedUser at the position. Both images go through one Volley ImageLoader on a
 * static queue shared by all instances and the bitmap cache from BitmapCache. No per-row state is
 * kept beyond the list itself.
 */
package cn.velviren.showfunny.socialContact.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.SharedUser;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class SharePersionAdpater extends BaseAdapter {
	private List<SharedUser> sharedUsers;
	private Context mContext;
	private ImageLoader loader;
	private static RequestQueue sQueue;


	public SharePersionAdpater(List<SharedUser> sharedUsers, Context mContext) {
		this.sharedUsers=sharedUsers;
		this.mContext=mContext;
		// The request queue is shared by all adapters, and the bitmap cache is shared via BitmapCache.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
	}

	@Override
	public int getCount() {
		return sharedUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return sharedUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder ;
		if(convertView==null){
			
			 // Visibility is set only here, at inflation: content is shown and the praise view
			 // hidden, and recycled views keep those settings, so the rebinding below never resets
			 // them.
			 convertView=View.inflate(mContext, R.layout.message_item_comment, null);
			 viewHoder = new ViewHoder();
			 viewHoder.mUserPhoto=(RoundedImageView) convertView.findViewById(R.id.user_image);
			 viewHoder.photo=(ImageView) convertView.findViewById(R.id.photo);
			 viewHoder.mUserName=(TextView) convertView.findViewById(R.id.user_name);
			 viewHoder.content=(TextView)convertView.findViewById(R.id.content);
			 viewHoder.content.setVisibility(View.VISIBLE);
			 viewHoder.date=(TextView) convertView.findViewById(R.id.date);
			 convertView.findViewById(R.id.praise).setVisibility(View.GONE);
			 convertView.setTag(viewHoder);
		}else{ 
			viewHoder=(ViewHoder) convertView.getTag();	
		}	
			SharedUser mSharedUser=sharedUsers.get(position);
			// The avatar and the photo use different placeholders, fun_thumbnailauto for the round
			// user image and fun_pic_auto for the photo; each listener shows its placeholder while
			// loading and on error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHoder.mUserPhoto,
						R.drawable.fun_thumbnailauto, R.drawable.fun_thumbnailauto);
			if(mSharedUser.getUserIconPath()!=null){
				loader.get(mSharedUser.getUserIconPath(), listener);
			}else{
				viewHoder.mUserPhoto.setImageResource(R.drawable.fun_thumbnailauto);
			}
			
			ImageLoader.ImageListener photoPathlistener = ImageLoader.getImageListener(viewHoder.photo,
					R.drawable.fun_pic_auto, R.drawable.fun_pic_auto);
			// A null path sets the placeholder directly, so a recycled row does not keep the
			// previous user's photo.
			if(mSharedUser.getPicPath()!=null){
				loader.get(mSharedUser.getPicPath(), photoPathlistener);
			}else{
				viewHoder.photo.setImageResource(R.drawable.fun_pic_auto);
			}
			
			System.out.println("userName"+mSharedUser.getUesrName());
			System.out.println("PhotoDesc"+mSharedUser.getPhotoDesc());
			// Every text field is reassigned on each call because a recycled view still shows the
			// old user's values.
			viewHoder.content.setText(mSharedUser.getPhotoDesc());
			viewHoder.mUserName.setText(mSharedUser.getUesrName());
			viewHoder.date.setText(mSharedUser.getPhotoCreatedDate());
		return convertView;
		
	}


	public void add(List<SharedUser> sharedUsers) {
		// Appends to the list passed to the constructor, held by reference, and tells the list
		// view to redraw.
		this.sharedUsers.addAll(sharedUsers);
		this.notifyDataSetChanged();	
	}
	
	public class ViewHoder{
		
		public RoundedImageView mUserPhoto;
		public ImageView photo;
		public TextView mUserName;
		public TextView content;
		public TextView date;
	}
	
}
