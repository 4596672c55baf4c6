/*
 * Fills a grid of square image cells, one for each DiscoverPhoto, and loads each photo's path
 * through the shared Universal Image Loader instance. The constructor reads the screen width once
 * and builds the display options. getView then sizes each newly inflated cell from that width and
 * passes the path to loadLogic. Completed loads go through a static listener that fades an image
 * in only the first time its URI is shown, so scrolling back does not replay the animation.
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
import cn.velviren.showfunny.bean.DiscoverPhoto;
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

public class DiscoverPhotoAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list by reference, so add also changes that list; getCount,
	 * getItem and getView all index straight into it.
	 */
	List<DiscoverPhoto> photos;
	
	private Context mContext;
	
	/**
	 * Screen width in pixels, read once in the constructor and used only to size the cells.
	 */
	private int wNwidth;

	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	
	private ImageLoader loader;
	
	private ImageSize targetSize;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public DiscoverPhotoAdapter(Activity context,
			List<DiscoverPhoto> photos) {
		this.mContext = context;
		WindowManager wm =  context.getWindowManager();
		wNwidth = wm.getDefaultDisplay().getWidth();
		InitImageLoader(context);
		this.photos = photos;
	}

	private void InitImageLoader(Context context) {
		int width = Utils.dip2px(context, 90);
		int height = Utils.dip2px(context, 70);
		targetSize = new ImageSize(width, height);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
		// memory but drops alpha.
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		imageLoader = ImageLoader.getInstance();
		// Shows the fun_pic_auto placeholder while loading, caches in memory and on disk, and
		// subsamples by a whole-number factor. It also clears the view before each load, so a
		// recycled cell does not show its old picture while the new one arrives.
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
	 * Appends to the end of the backing list and calls notifyDataSetChanged so the view asks for
	 * getCount again and redraws; like any adapter change, this must run on the UI thread.
	 */
	public void add(List<DiscoverPhoto> photos){
		this.photos.addAll(photos);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder viewHoder;
		// Only freshly inflated cells are sized and tagged; a recycled view brings back the holder
		// stored as its tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(mContext, R.layout.fanfan_item, null);
			// Three cells share the screen width minus 8 px; on a 1080 px screen, (1080 - 8) / 3 =
			// 357 after integer division.
			final int imageWidth = (wNwidth - 8) / 3;
			viewHoder.image = (ImageView) convertView.findViewById(R.id.photo);
			viewHoder.image.getLayoutParams().height = imageWidth;
			viewHoder.image.getLayoutParams().width = imageWidth;
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		DiscoverPhoto photo = photos.get(position);
		// A null path skips loading; any pending load is cancelled and the image view is cleared.
		if (photo.getPath() != null) {
			loadLogic(photo.getPath(), viewHoder.image, options);
		} else {
			imageLoader.cancelDisplayTask(viewHoder.image);
			viewHoder.image.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Starts an asynchronous display of imageUrl into img_news with the given options and reports
	 * completion to animateFirstListener.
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
		 * Static, so every instance of this adapter shares one record of shown URIs; entries are
		 * only added, never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first successful load of a URI fades in over 500 ms and is recorded, so
				// later loads of the same URI appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
