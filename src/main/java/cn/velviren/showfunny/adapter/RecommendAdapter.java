/*
 * Lists recommended users. Each row has an avatar fetched through Volley, a name, and a follow
 * checkbox that starts checked. The checkbox states live in checkStatusList, one Boolean per
 * recommendation filled at construction, and getCheckStatusList exposes that live list so other
 * code can read which users are still ticked. Rows are recycled through a ViewHolder that also
 * keeps the pending avatar request, so a reused row cancels its old load before starting the one
 * for its new position.
 */
package cn.velviren.showfunny.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.RecommendInfo;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RecommendAdapter extends BaseAdapter {
	private boolean sucess = true;
	private List<RecommendInfo> recommendList;
	private ImageLoader loader;
	private LoginController controller;

	private Context context;
	private LayoutInflater inflater;

	private Handler handler;


	
	private List<View> viewList;

	/**
	 * Sized once from recommendList in the constructor, so it lines up with that list only while
	 * the number of recommendations stays the same.
	 */
	private List<Boolean> checkStatusList;
	
	public RecommendAdapter(Context context, List<RecommendInfo> recommendList,
			LoginController controller, Handler handler) {
		this.context = context;
		// Each adapter creates its own request queue, and decoded avatars go into the cache
		// returned by BitmapCache.getBitmapCache().
		RequestQueue mQueue = Volley.newRequestQueue(context);
    	loader = new ImageLoader(mQueue,BitmapCache.getBitmapCache());
		this.recommendList = recommendList;
		this.viewList = new ArrayList<View>();
		this.inflater = LayoutInflater.from(context);
		this.controller = controller;
		this.handler = handler;
		this.checkStatusList = new ArrayList<Boolean>();
		for(int i=0;i<recommendList.size();i++){
			checkStatusList.add(true);
		}
	}

	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the recommended user shown at this position.
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;  
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.recommend_list_item, null);
			viewHolder.userPicture = (RoundedImageView) contentView.findViewById(R.id.user_picture);
			viewHolder.userName = (TextView) contentView.findViewById(R.id.user_name);
			viewHolder.recommendType = (TextView) contentView.findViewById(R.id.recommend_type);
			viewHolder.attention = (CheckBox) contentView.findViewById(R.id.attention_picture);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();  
		}
		RecommendInfo ri = recommendList.get(position);
		// A recycled row may still hold a request for the user it showed before; cancelling it
		// keeps that avatar from landing on this row.
		if (viewHolder.imageRequest != null) {
			viewHolder.imageRequest.cancelRequest();
			viewHolder.imageRequest = null;
		}
		// The placeholder is set first, so the row does not keep the previous user's avatar while
		// the new one loads or when there is no picture.
		viewHolder.userPicture.setImageResource(R.drawable.login_pressed);
		if(ri.getUserPicture() != null){
			// The literal string "null" counts as a missing picture and leaves the placeholder in
			// place.
			if (!"null".equals(ri.getUserPicture())) {
				System.out.println("-----------------------ri.getUserPicture():"+ri.getUserPicture());
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.userPicture,
						R.drawable.login_pressed, R.drawable.login_pressed);
				viewHolder.imageRequest = loader.get(ri.getUserPicture(), listener);
			}
		}
		viewHolder.userName.setText(ri.getUserName());
		// The checkbox shows the stored status for this position.
		viewHolder.attention.setOnCheckedChangeListener(null);
		viewHolder.attention.setChecked(checkStatusList.get(position));
		viewHolder.attention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is captured at each bind, so a toggle updates the slot of the row's
				// current user.
				checkStatusList.set(position, isChecked);
				if (isChecked) {
					Log.v("RecommendAdapter", "----------------------------if(arg1):" + isChecked);
				} else {
					Log.v("RecommendAdapter", "----------------------------else arg1:" + isChecked);
				}
			}
		});
		// Each distinct row view is kept once; because rows are recycled, the list grows only with
		// the number of views ever inflated.
		if (!viewList.contains(contentView)) {
			viewList.add(contentView);
		}
		return contentView;
	}

	class ViewHolder {
		public RoundedImageView userPicture;
		public TextView userName;
		public TextView recommendType;
		public CheckBox attention;
		public ImageLoader.ImageContainer imageRequest;
	}
	
	/**
	 * Returns the live list, not a copy; index i matches recommendList entry i.
	 */
	public List<Boolean> getCheckStatusList(){
		return checkStatusList;
	}
}
