/*
 * Backs a grid of square image cells with a list of Photo objects and loads each picPath through
 * the shared Universal Image Loader instance. The constructor stores the list and context; it
 * reads the screen width and builds the display options only when the Activity is non-null.
 * getView sizes freshly inflated cells to a third of the screen and starts a load when both a path
 * and a loader exist. A static listener fades each URI in on its first successful display only.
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FanFanAdapter extends BaseAdapter {

	/**
	 * This is the list passed to the constructor, held by reference; add writes into it.
	 */
	List<Photo> photos;
	
	private Context mContext;
	
	private int wNwidth;

	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	
	private ImageSize targetSize;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public FanFanAdapter(Activity context,
			List<Photo> photos) {
		this.mContext = context;
		// With a null context, imageLoader stays null and wNwidth stays 0; getView checks
		// imageLoader before loading, but a new cell would then get a size of (0 - 8) / 3 = -2.
		if (context!=null){
			WindowManager wm =  context.getWindowManager();
			wNwidth = wm.getDefaultDisplay().getWidth();
			InitImageLoader(context);
		}
		this.photos = photos;
	}

	private void InitImageLoader(Context context) {
		int width = Utils.dip2px(context, 90);
		int height = Utils.dip2px(context, 70);
		targetSize = new ImageSize(width, height);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// RGB_565 halves bitmap memory compared with ARGB_8888, at the cost of transparency.
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		imageLoader = ImageLoader.getInstance();
		// Uses the fun_pic_auto placeholder, caches in memory and on disk, subsamples by a
		// whole-number factor, and resets the view before each load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fun_pic_auto)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		return photos.size();
	}
	
	/**
	 * Appends to the shared list and calls notifyDataSetChanged so the grid re-reads its count;
	 * this must happen on the UI thread.
	 */
	public void add(List<Photo> photos){
		this.photos.addAll(photos);
		notifyDataSetChanged();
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
			// On a 1080 px wide screen this gives (1080 - 8) / 3 = 357 px for both width and
			// height.
			final int imageWidth = (wNwidth - 8) / 3;
			viewHoder.image = (ImageView) convertView.findViewById(R.id.photo);
			viewHoder.image.getLayoutParams().height = imageWidth;
			viewHoder.image.getLayoutParams().width = imageWidth;
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		Photo photo = photos.get(position);
		// When the path or the loader is null, nothing is loaded and the image view keeps whatever
		// it showed before.
		if (photo.getPicPath() != null && imageLoader!=null) {
			loadLogic(photo.getPicPath(), viewHoder.image, options);
		}
		return convertView;
	}

	/**
	 * Starts an asynchronous display of imageUrl into img_news with the given options, with
	 * animateFirstListener handling completion.
	 */
	public void loadLogic(String imageUrl, ImageView img_news,
			DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader.displayImage(imageUrl, img_news, options, animateFirstListener);
		} else {
			imageLoader.displayImage(imageUrl, img_news, options, animateFirstListener);
		}
	}

	public class ViewHoder {
		ImageView image;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * One static list per adapter class, shared by all its instances; it records each URI
		 * after its first animated display.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only the first time it loads successfully; later
				// displays skip the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
