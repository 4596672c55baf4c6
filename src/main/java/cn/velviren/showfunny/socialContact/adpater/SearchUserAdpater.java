/*
 * Shows user search results with a name, an avatar and a follow checkbox per row, reusing rows
 * through a Viewhoder tag. Toggling a checkbox records the choice in mChecked and calls
 * addAttention or cancelAttention on the Controller with that user's id. Users never toggled show
 * mDefaultChecked, the state a freshly inflated checkbox has from its layout. The Volley request
 * queue is static and shared across instances, with one ImageLoader per adapter.
 */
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserAdpater extends BaseAdapter {
	private List<SearchUser> searchUsers;
	private Context mContext;
	private ImageLoader loader;
	private Controller mController;
	private static RequestQueue sQueue;
	/**
	 * Per-user override of the checkbox, keyed by SearchUser's equals and hashCode. For example, a
	 * result unticked once maps to false, and scrolling it back into view shows it unticked
	 * instead of the default.
	 */
	private final Map<SearchUser, Boolean> mChecked = new HashMap<SearchUser, Boolean>();
	/**
	 * Rewritten on every inflation, but each read comes from the same layout, so the value does
	 * not change.
	 */
	private boolean mDefaultChecked;
	
	public SearchUserAdpater(List<SearchUser> searchUsers,
			Context mContext,Controller mController) {
		this.mContext = mContext;
		this.searchUsers=searchUsers;
		this.mController=mController;
		// One request queue is shared by all adapters, and the bitmap cache is shared through
		// BitmapCache.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
	}

	@Override
	public int getCount() {
		return searchUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return searchUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			Viewhoder viewhoder=new Viewhoder();
			convertView = View.inflate(mContext, R.layout.fans_list_item, null);
			viewhoder.mTextView=(TextView) convertView.findViewById(R.id.textcontent);
			viewhoder.mImageView=(ImageView) convertView.findViewById(R.id.user_image);
			viewhoder.isFans=(CheckBox) convertView.findViewById(R.id.is_fans);
			// Read before anything calls setChecked on this new box, so it captures the layout's
			// initial state rather than some user's recorded state.
			mDefaultChecked=viewhoder.isFans.isChecked();
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder=(Viewhoder) convertView.getTag();
		SearchUser serSearchUser=searchUsers.get(position);
		viewhoder.mTextView.setText(serSearchUser.getName());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewhoder.mImageView,
				R.drawable.fun_thumbnailauto, R.drawable.fun_thumbnailauto);
		System.out.println("getPicPath:"+serSearchUser.getIconPath());
		// A null icon path sets the placeholder directly, so a recycled row does not keep the
		// previous result's avatar.
		if(serSearchUser.getIconPath()!=null){
			System.out.println("loader="+loader);
			loader.get(serSearchUser.getIconPath(), listener);
		}else{
			viewhoder.mImageView.setImageResource(R.drawable.fun_thumbnailauto);
		}
		
		// The checkbox is set to this user's recorded state before the listener is rebound.
		// Later toggles act on this row's user.
		viewhoder.isFans.setOnCheckedChangeListener(null);
		Boolean checked=mChecked.get(serSearchUser);
		viewhoder.isFans.setChecked(checked!=null?checked:mDefaultChecked);
		viewhoder.isFans.setOnCheckedChangeListener(new MyOnChecListener(serSearchUser));
		return convertView;
	}

	public void add(List<SearchUser> fans) {
		// The constructor's list is held by reference, so this appends to it and then triggers a
		// redraw of the list view.
		this.searchUsers.addAll(fans);
		this.notifyDataSetChanged();
	}

	public class Viewhoder {
		public TextView mTextView;
		public ImageView mImageView;
		public CheckBox isFans;
	}

	public class MyOnChecListener implements CompoundButton.OnCheckedChangeListener {
		SearchUser user;
		public MyOnChecListener(SearchUser user) {
			this.user=user;
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Recorded before either branch runs, so getView shows the last choice for this user
			// whichever way it was toggled.
			mChecked.put(user, isChecked);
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
