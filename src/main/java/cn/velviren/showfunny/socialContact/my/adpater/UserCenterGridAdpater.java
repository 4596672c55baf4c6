/*
 * Shows a user's photos as a grid of square thumbnails sized from the screen width. The
 * constructor reads the display width and builds the image options only when it is given an
 * Activity, then keeps the caller's photo list. getView sizes each newly inflated cell and loads
 * the photo's picture path through the shared Universal Image Loader instance. add and getPhotos
 * work on that same list, and AnimateFirstDisplayListener fades each image URI in only on its
 * first completed load.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.util.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserCenterGridAdpater extends BaseAdapter {
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	/**
	 * This initial ArrayList is replaced by the constructor argument, so the list actually in use
	 * is the caller's.
	 */
	List<Photo> photos = new ArrayList<Photo>();
	private Context mContext;
	private ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageSize targetSize;
	/**
	 * Screen width in pixels, read once in the constructor; it stays 0 when the context is null.
	 */
	private int wNwidth;

	/**
	 * Returns the live list, so changes made through it show in the grid after
	 * notifyDataSetChanged.
	 */
	public List<Photo> getPhotos() {
		return photos;
	}
	public UserCenterGridAdpater(Activity context,List<Photo> photos) {
		this.mContext = context;
		// With a null context the width stays 0 and imageLoader stays null, and getView then skips
		// every image load.
		if(context!=null){
			WindowManager wm =context.getWindowManager();  
			wNwidth =wm.getDefaultDisplay().getWidth(); 
			InitImageLoader(context);
		}
		this.photos=photos;
	}

	/**
	 * EXACTLY scales the decoded image down to the target size itself rather than by a
	 * whole-number factor. That suits the fixed square cells. Bitmaps are RGB_565, both caches are
	 * on, and fun_pic_auto shows while a load is pending.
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
				.imageScaleType(ImageScaleType.EXACTLY)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		return photos.size();
	}
	public void add(List<Photo> photos) {
		this.photos.addAll(photos);
		this.notifyDataSetChanged();
	}

	@Override
	public Photo getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(mContext, R.layout.fanfan_item, null);
			// Square cells, three per row across the screen width
			int imageWidth=(wNwidth - 8) / 3;
			viewHoder.image = (ImageView) convertView.findViewById(R.id.photo);
			viewHoder.image.getLayoutParams().height=imageWidth;
			viewHoder.image.getLayoutParams().width=imageWidth;		
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		Photo photo = photos.get(position);
		// A missing path or a missing loader (null context) both skip the load.
		if (photo.getPicPath() != null && imageLoader!=null) {
			loadLogic(photo.getPicPath(), viewHoder.image, options);
		}
		return convertView;
	}

	/**
	 * Starts an asynchronous load of imageUrl into img_news with the given options, and reports
	 * completion to animateFirstListener.
	 */
	public void loadLogic(String  imageUrl,ImageView img_news,DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader.displayImage(imageUrl, img_news,
					options, animateFirstListener);
		} else {
			imageLoader.displayImage(
					imageUrl, img_news, options,
					animateFirstListener);
		}

	}

	public class ViewHoder {
		ImageView image;

	}

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by every instance of this adapter; nothing here removes entries, and
		 * contains scans the list linearly.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap records nothing, so the URI can still fade in on a later successful
			// load.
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

}
