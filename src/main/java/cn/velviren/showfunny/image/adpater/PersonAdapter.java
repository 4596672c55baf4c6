/*
 * Binds FansUser entries to rows that show a user name and a rounded avatar, recycling rows
 * through a ViewHoder tag. Avatars load asynchronously through a Volley ImageLoader built on one
 * static request queue and the shared BitmapCache, and users without an icon path get the launcher
 * icon. The list is held by reference, so add appends to it in place and getFansUsers returns that
 * same list; add does not notify observers, so the caller must trigger the refresh.
 */
package cn.velviren.showfunny.image.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.FansUser;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.zip.Inflater;

public class PersonAdapter extends BaseAdapter {
	private Context mContext;
	private List<FansUser> fansUsers;
	private Inflater mInflater;
	private ImageLoader loader;
	private static RequestQueue sQueue;

	public PersonAdapter(List<FansUser> fansUsers, Context context) {
		this.fansUsers = fansUsers;
		mContext = context;
		// All adapters share one request queue, while decoded images go through the shared
		// BitmapCache.
		if (sQueue == null) {
			// The application context keeps this long-lived static queue from holding on to the
			// Activity that built the first adapter.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
	}

	@Override
	public int getCount() {
		return fansUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return fansUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		// position走到那个item，conertView刚刚消失的view
		// 判断有没有可以复用的View
		if (conertView == null) {
			// 没有-->直接得到一个View对象
			conertView = View.inflate(mContext, R.layout.search_person_list_item, null);
			// 实例化布局
			// 当convertView为空时,为convertView设置Tag
			ViewHoder hoder = new ViewHoder();
			hoder.mLableText = (TextView) conertView.findViewById(R.id.lable);
			hoder.mUserPhoto = (RoundedImageView) conertView.findViewById(R.id.user_photo);
			// 把底部红色的那条线去掉
			conertView.findViewById(R.id.line).setVisibility(View.GONE);
			conertView.setTag(hoder);
		}
		// 有---》重新设置数据
		FansUser fansUser = fansUsers.get(position);
		ViewHoder hoder = (ViewHoder) conertView.getTag();
		hoder.mLableText.setText(fansUser.getUserName());
		if (fansUser.getIconPath() != null) {
			// The same drawable serves as placeholder while loading and as the error image.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(hoder.mUserPhoto,
					R.drawable.ic_launcher, R.drawable.ic_launcher);
			loader.get(fansUser.getIconPath(), listener);
		} else {
			// Set explicitly so a recycled row does not keep the previous user's avatar.
			hoder.mUserPhoto.setImageResource(R.drawable.ic_launcher);
		}
		return conertView;
	}

	public class ViewHoder {
		public RoundedImageView mUserPhoto;
		public TextView mLableText;
	}

	public void add(List<FansUser> users) {
		this.fansUsers.addAll(users);
	}

	public List<FansUser> getFansUsers() {
		return fansUsers;
	}

}
