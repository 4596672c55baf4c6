/*
 * Backs a list of followed users, one row per Attention with its name, an avatar fetched through a
 * Volley ImageLoader, and a checkbox that follows or unfollows that user through the Controller.
 * Rows are recycled through a Viewhoder stored as the view's tag, and each getView call rebinds
 * the text, image, checkbox state and a new listener for the row's current item. Checkbox state is
 * kept in the unfollowed set rather than in the views, so recycled rows still show each user's own
 * state. The avatar request queue is static and shared by every instance.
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
import cn.velviren.showfunny.bean.Attention;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AttentionAdpater extends BaseAdapter{
	private List<Attention> attentions;
	private Context mContext;
	private ImageLoader loader;
	private Controller mController;
	private static RequestQueue sQueue;
	/**
	 * Holds the items the user has unchecked in this adapter. Membership uses Attention's equals
	 * and hashCode, and an item leaves the set again when its box is rechecked.
	 */
	private final Set<Attention> unfollowed = new HashSet<Attention>();
	
	public AttentionAdpater(List<Attention> attentions, Context context,
			Controller mController) {
		this.mContext = context;
		this.attentions=attentions;
		// All adapters share one Volley request queue and the single
		// bitmap cache from BitmapCache.
		if (sQueue == null) {
			// Built from the application context so the static queue does not keep one screen's
			// Context alive.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
		this.mController=mController;
	}
	@Override
	public int getCount() {
		return attentions.size();
	}

	@Override
	public Object getItem(int position) {

		return attentions.get(position);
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
			viewhoder.isAttention=(CheckBox) convertView.findViewById(R.id.is_fans);
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder=(Viewhoder) convertView.getTag();
		Attention attention=attentions.get(position);
		viewhoder.mTextView.setText(attention.getName());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewhoder.mImageView,
				R.drawable.fun_thumbnailauto, R.drawable.fun_thumbnailauto);
		// Without a path the placeholder is set directly, so a recycled row never keeps the
		// previous user's avatar.
		if(attention.getPicPath()!=null){
			System.out.println("loader="+loader);
			System.out.println("getPicPath:"+attention.getPicPath());
			loader.get(attention.getPicPath(), listener);
		}else{
			viewhoder.mImageView.setImageResource(R.drawable.fun_thumbnailauto);
		}
		
		// Cleared first so that setChecked on a recycled row does not fire the previous item's
		// listener and call the Controller for the wrong user.
		viewhoder.isAttention.setOnCheckedChangeListener(null);
		// A row is checked unless the user unchecked it here. Unchecking it calls cancelAttention.
		viewhoder.isAttention.setChecked(!unfollowed.contains(attention));
		viewhoder.isAttention.setOnCheckedChangeListener(new MyOnChecListener(attention));
		return convertView;
	}
	
	public void add(List<Attention> attentions){
		// The list given to the constructor is kept by reference, so this also appends to the
		// caller's list; notifyDataSetChanged then makes the list view redraw with the new rows.
		this.attentions.addAll(attentions);
		this.notifyDataSetChanged();
	}
	
	public class Viewhoder{
		public TextView mTextView;
		public ImageView mImageView;
		public CheckBox isAttention;
	}

	
public class MyOnChecListener implements CompoundButton.OnCheckedChangeListener {
Attention attention;
	public MyOnChecListener(Attention attention) {
		this.attention=attention;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The set is updated together with each Controller call, so getView redraws this row with
		// the user's last choice after it scrolls away and back.
		if(isChecked){

			//TODO 关注
			unfollowed.remove(attention);
			mController.addAttention(attention.getId());
	
		}else{

			//TODO 取消关注
			unfollowed.add(attention);
			mController.cancelAttention(attention.getId());
		
		}
	}

	

	
}
	
}
