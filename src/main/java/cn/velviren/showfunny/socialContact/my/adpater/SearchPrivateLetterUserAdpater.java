/*
 * Lists users returned by a search; each row shows a name and an avatar, plus a follow checkbox
 * that is hidden when the row is inflated. The adapter keeps the caller's list, the Controller
 * used for follow actions, and one set of image options built in the constructor. getView binds a
 * SearchUser to a recycled row, loads its icon through the shared Universal Image Loader instance,
 * and attaches a MyOnChecListener that calls the Controller when the checkbox changes. add extends
 * the same list and redraws. AnimateFirstDisplayListener fades each image URI in only on its first
 * completed load.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import cn.velviren.showfunny.util.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchPrivateLetterUserAdpater extends BaseAdapter {
	
	private List<SearchUser> searchUsers;
	private Context mContext;
	private Controller mController;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
    private ImageLoader imageLoader = null;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageSize targetSize;
	
	public SearchPrivateLetterUserAdpater(List<SearchUser> searchUser,Context context,Controller mController) {
		this.mContext=context;
		this.searchUsers=searchUser;
		this.mController=mController;
		InitImageLoader(context);
	}
	/**
	 * Requests RGB_565 bitmaps at half the memory of ARGB_8888, with whole-number downsampling
	 * (IN_SAMPLE_INT) and both caches on. The view is reset before loading and shows fun_pic_auto
	 * until the image arrives.
	 */
	private void InitImageLoader(Context context) {
		int width = Utils.dip2px(context, 90);
		int height = Utils.dip2px(context, 70);
		targetSize = new ImageSize(width, height);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fun_pic_auto)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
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
		// The id is the position; because add only appends at the end, rows that already exist
		// keep their ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only in this branch and is read back from the tag below on every
		// call, so new and recycled rows follow the same binding path.
		if(convertView==null){
			Viewhoder viewhoder = new Viewhoder();
			convertView=View.inflate(mContext, R.layout.fans_list_item, null);
			viewhoder.mTextView = (TextView) convertView.findViewById(R.id.textcontent);
			viewhoder.mImageView = (ImageView) convertView.findViewById(R.id.user_image);
			viewhoder.isFans=(CheckBox) convertView.findViewById(R.id.is_fans);
			// Hidden once at inflation; nothing in this adapter makes the checkbox visible again.
			viewhoder.isFans.setVisibility(View.GONE);
			convertView.setTag(viewhoder);
		}
		Viewhoder viewhoder = (Viewhoder) convertView.getTag();
		SearchUser user = searchUsers.get(position);
		viewhoder.mTextView.setText(user.getName());
		System.out.println("getPicPath:" + user.getIconPath());
		// A null path cancels any load a recycled row may still carry and shows the fun_pic_auto
		// placeholder, rather than an empty image.
		if (user.getIconPath() != null) {
			loadLogic(user.getIconPath(), viewhoder.mImageView, options);
		} else {
			imageLoader.cancelDisplayTask(viewhoder.mImageView);
			viewhoder.mImageView.setImageResource(R.drawable.fun_pic_auto);
		}
		// A new listener is set on each bind and replaces the one from the row's previous user, so
		// a toggle always acts on the user currently shown. No checked state is changed during
		// binding, so binding itself triggers no follow or unfollow call.
		viewhoder.isFans.setOnCheckedChangeListener(new MyOnChecListener(user));	
		return convertView;
	
	}

	/**
	 * Appends to the list passed to the constructor, then redraws the visible rows.
	 */
	public void add(List<SearchUser> fans) {
		searchUsers.addAll(fans);
		this.notifyDataSetChanged();
	}

	/**
	 * Starts an asynchronous load of imageUrl into img_news, and reports completion to
	 * animateFirstListener for the first-display fade.
	 */
	public void loadLogic(String imageUrl, ImageView img_news,
			DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader.displayImage(imageUrl, img_news,
					options, animateFirstListener);
		} else {
			imageLoader.displayImage(
					imageUrl, img_news, options,
					animateFirstListener);
		}

	}
	// Follows or unfollows the user when the checkbox is toggled.
	public class MyOnChecListener implements CompoundButton.OnCheckedChangeListener{
		/**
		 * Captured when the row is bound; its id is the one passed to the Controller.
		 */
		SearchUser user;
		public MyOnChecListener(SearchUser user){
			this.user=user;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Each state change makes exactly one Controller call: checking passes this user's id
			// to addAttention, and unchecking passes the same id to cancelAttention.
			if(isChecked){
				mController.addAttention(user.getId());
			}else{
				mController.cancelAttention(user.getId());

			}
		}
		
	} 

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by all instances of this adapter; nothing here removes entries, and
		 * each contains call is a linear scan.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// With a null bitmap nothing is recorded, so a later successful load of the same URI
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	public class Viewhoder {
		public TextView mTextView;
		public ImageView mImageView;
		public CheckBox isFans;
		
	}
	

}
