/*
 * Backs a list of fans, each row showing a name, an avatar loaded through a Volley ImageLoader,
 * and a checkbox for following that fan through the Controller. getView recycles rows through a
 * Viewhoder tag and rebinds every field for the current Fans item. The checkbox shows the fan's
 * loaded isAttention value until the user toggles it, after which the value in mChecked takes
 * over.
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
import cn.velviren.showfunny.bean.Fans;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansListAdpater extends BaseAdapter{
private List<Fans> fans;
private Context mContext;
private ImageLoader loader ;
private Controller mController;
private static RequestQueue sQueue;
/**
 * Maps each toggled fan to its last checkbox state; fans absent from the map fall back to
 * isAttention. For example, a fan loaded as followed and then unchecked is stored as false and
 * stays unchecked after scrolling away and back.
 */
private final Map<Fans, Boolean> mChecked = new HashMap<Fans, Boolean>();

	public FansListAdpater(List<Fans> fans, Context mContext,Controller mController) {
		this.mContext=mContext;
		this.fans=fans;
		this.mController=mController;
		// All adapters share one request queue, and the bitmap cache from BitmapCache is also
		// shared.
		if(sQueue==null){
			// The application context keeps the static queue from holding on to one screen.
			sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		loader = new ImageLoader(sQueue, BitmapCache.getBitmapCache());
	}
	
	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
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
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder=(Viewhoder) convertView.getTag();
		Fans fan=fans.get(position);
		viewhoder.mTextView.setText(fan.getName());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewhoder.mImageView,
				R.drawable.fun_thumbnailauto, R.drawable.fun_thumbnailauto);
		// A null path sets the placeholder directly, so a recycled row drops the earlier fan's
		// avatar.
		if(fan.getPicPath()!=null){
			System.out.println("loader="+loader);
			System.out.println("getPicPath:"+fan.getPicPath());
			loader.get(fan.getPicPath(), listener);
		}else{
			viewhoder.mImageView.setImageResource(R.drawable.fun_thumbnailauto);
		}
		// Detaching the old listener stops the following setChecked from calling the Controller
		// for whichever fan the recycled row showed before.
		viewhoder.isFans.setOnCheckedChangeListener(null);
		System.out.println("fan"+fan.isAttention());
		// A fan toggled here keeps the state it was given, the others show the loaded one.
		Boolean checked=mChecked.get(fan);
		viewhoder.isFans.setChecked(checked!=null?checked:fan.isAttention());
		viewhoder.isFans.setOnCheckedChangeListener(new MyOnChecListener(fan));

		return convertView;
	}
	
	public void add(List<Fans> fans){
		// Appends to the list passed in at construction, since it is held by reference, then asks
		// the list view to redraw.
		this.fans.addAll(fans);
		this.notifyDataSetChanged();
	}
	
	public class Viewhoder{
		public TextView mTextView;
		public ImageView mImageView;
		public CheckBox isFans;
	}

	
	public class MyOnChecListener implements CompoundButton.OnCheckedChangeListener {
		Fans fan;
		public MyOnChecListener(Fans fan){
			this.fan=fan;
			
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Stored before either branch runs, so both follow and unfollow choices survive row
			// recycling.
			mChecked.put(fan, isChecked);
			if(isChecked){

				//TODO 关注
				mController.addAttention(fan.getId());
		
			}else{

				//TODO 取消关注
				mController.cancelAttention(fan.getId());
			
			}
		}
	}

}
