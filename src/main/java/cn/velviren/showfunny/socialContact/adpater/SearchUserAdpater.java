package cn.velviren.showfunny.socialContact.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.SearchUser;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.List;

/**
 * List adapter for user search results. It reuses the fans row layout, and its checkbox follows or
 * unfollows the listed user.
 */
public class SearchUserAdpater extends BaseAdapter {
	private List<SearchUser> searchUsers;
	private Context mContext;
	private ImageLoader loader;
	private Controller mController;
	
	public SearchUserAdpater(List<SearchUser> searchUsers,
			Context mContext,Controller mController) {
		this.mContext = mContext;
		this.searchUsers=searchUsers;
		this.mController=mController;
		// A request queue is created per adapter, while the bitmap cache is shared through
		// BitmapCache.
		RequestQueue mQueue = Volley.newRequestQueue(mContext);
		loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
	}

	@Override
	public int getCount() {
		// The list is kept by reference, and add() appends into the caller's list. It must not be
		// null.
		return searchUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return searchUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id. Existing ids are kept because add() only appends.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ViewHolder is stored in the tag, so recycled rows skip the view lookups.
		if(convertView==null){
			Viewhoder viewhoder=new Viewhoder();
			convertView = View.inflate(mContext, R.layout.fans_list_item, null);
			viewhoder.mTextView=(TextView) convertView.findViewById(R.id.textcontent);
			viewhoder.mImageView=(ImageView) convertView.findViewById(R.id.user_image);
			viewhoder.isFans=(CheckBox) convertView.findViewById(R.id.is_fans);
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder=(Viewhoder) convertView.getTag();
		SearchUser serSearchUser=searchUsers.get(position);
		viewhoder.mTextView.setText(serSearchUser.getName());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewhoder.mImageView,
				R.drawable.fun_thumbnailauto, R.drawable.fun_thumbnailauto);
		// This logs before the null check, so a null icon path is printed as "null".
		System.out.println("getPicPath:"+serSearchUser.getIconPath());
		if(serSearchUser.getIconPath()!=null){
			System.out.println("loader="+loader);
			loader.get(serSearchUser.getIconPath(), listener);
		}
		
		// Only the listener is rebound here; the checkbox keeps whatever checked state the view
		// already has. Later toggles act on this row's user.
		viewhoder.isFans.setOnCheckedChangeListener(new MyOnChecListener(serSearchUser));
		return convertView;
	}

	public void add(List<SearchUser> fans) {
		this.searchUsers.addAll(fans);
		this.notifyDataSetChanged();
	}

	public class Viewhoder {
		public TextView mTextView;
		public ImageView mImageView;
		public CheckBox isFans;
	}

	/**
	 * Bound to one search result. A check calls addAttention and an uncheck calls cancelAttention,
	 * each with that user's id.
	 */
	public class MyOnChecListener implements CompoundButton.OnCheckedChangeListener {
		SearchUser user;
		public MyOnChecListener(SearchUser user) {
			this.user=user;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){

				//TODO 关注
				mController.addAttention(user.getId());
		
			}else{

				//TODO 取消关注
				mController.cancelAttention(user.getId());
			
			}
		}
		
		
		
	}

}
