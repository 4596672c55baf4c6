/*
 * Shows DiscoverPhoto items as square image cells with a description line under each, loading
 * pictures through the shared Universal Image Loader instance. The constructor captures the screen
 * width and builds the display options, but only when it receives a non-null Activity. getView
 * sizes new cells from that width, starts a load when the photo has a path, and always sets the
 * description text. A static completion listener fades each URI in only on its first successful
 * display.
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
import android.widget.TextView;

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

public class DiscoverTagPhotoAdapter extends BaseAdapter {

	/**
	 * This is the caller's own list, not a copy; with a null context it is never assigned and
	 * stays null.
	 */
	List<DiscoverPhoto> photos;
	
	private Context mContext;
	
	private int wNwidth;

	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	
	private ImageSize targetSize;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public DiscoverTagPhotoAdapter(Activity context,
			List<DiscoverPhoto> photos) {
		// Every assignment sits inside this guard, so a null Activity leaves mContext, wNwidth,
		// imageLoader, options and photos at their defaults.
		if (context!=null){
			this.mContext = context;
			WindowManager wm =  context.getWindowManager();
			wNwidth = wm.getDefaultDisplay().getWidth();
			InitImageLoader(context);
			this.photos = photos;
		}
	}

	private void InitImageLoader(Context context) {
		int width = Utils.dip2px(context, 90);
		int height = Utils.dip2px(context, 70);
		targetSize = new ImageSize(width, height);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel rather than four, so decoded bitmaps take half the
		// memory but have no alpha.
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		imageLoader = ImageLoader.getInstance();
		// Loads show the fun_pic_auto placeholder, are cached in memory and on disk, are
		// subsampled by a whole-number factor, and clear the view first so recycled cells drop
		// their previous picture.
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
	 * Appends the new items and calls notifyDataSetChanged, so the list view picks up the new
	 * count; call it on the UI thread.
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
		// New rows are inflated from tag_photolist_item, and their image and description views are
		// cached in a holder stored as the view's tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(mContext, R.layout.tag_photolist_item, null);
			// The width minus an 8 px margin is split three ways with integer division; for
			// example, 720 px gives (720 - 8) / 3 = 237.
			final int imageWidth = (wNwidth - 8) / 3;
			viewHoder.image = (ImageView) convertView.findViewById(R.id.photo);
			viewHoder.image.getLayoutParams().height = imageWidth;
			viewHoder.image.getLayoutParams().width = imageWidth;
			viewHoder.textView = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		DiscoverPhoto photo = photos.get(position);
		// Without a path, any pending load for this recycled view is cancelled and its drawable is
		// cleared, so it does not keep another row's picture.
		if (photo.getPath() != null) {
			loadLogic(photo.getPath(), viewHoder.image, options);
		} else {
			imageLoader.cancelDisplayTask(viewHoder.image);
			viewHoder.image.setImageDrawable(null);
		}
		// Set on every call, whatever the path, so a recycled row always shows the description for
		// the current position.
		viewHoder.textView.setText(photo.getDesc());
		return convertView;
	}

	/**
	 * Displays imageUrl into img_news asynchronously with the given options; animateFirstListener
	 * is notified when the load completes.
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
		TextView textView;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every instance of this adapter because it is static; it grows by one entry for
		 * each distinct URI that loads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade-in of 500 ms runs only on the first successful load of each URI; a
				// repeat load shows the bitmap without animating.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
