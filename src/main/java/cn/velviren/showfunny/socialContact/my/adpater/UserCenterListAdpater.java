/*
 * Shows a user's photos as a feed in which each row repeats the owner's avatar and name beside one
 * photo and a date. The constructor keeps the caller's photo list, the avatar path and a date list
 * indexed in step with the photos, and it builds the image options only when given an Activity.
 * getView takes the name from the User singleton once per inflated row. On every bind it then sets
 * the date and loads both the photo's HD path and the avatar through the shared Universal Image
 * Loader instance. addList grows the same photo list, and AnimateFirstDisplayListener adds a fade
 * the first time each URI completes.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.RoundedImageView;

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

public class UserCenterListAdpater extends BaseAdapter {
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	private Context mContext;
	private ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private int wNwidth;
	private ImageSize targetSize;
	List<Photo> photos;
	private String headPath;
	private List<String> createTime;

	/**
	 * Returns the live list, so changes made through it take effect after notifyDataSetChanged.
	 */
	public List<Photo> getPhotos() {
		return photos;
	}

	/**
	 * createTime is read by row position, so it needs an entry for every row.
	 * heardPath is shown as the avatar on every row.
	 */
	public UserCenterListAdpater(Activity context, List<Photo> photos,
			String heardPath, List<String> createTime) {
		this.mContext = context;
		// With a null context, imageLoader and options stay null.
		if (context != null) {
			WindowManager wm = context.getWindowManager();
			wNwidth = wm.getDefaultDisplay().getWidth();
			InitImageLoader(context);
		}
		this.headPath = heardPath;
		this.photos = photos;
		this.createTime = createTime;
	}

	/**
	 * Decodes RGB_565 bitmaps with whole-number downsampling, honours EXIF orientation through
	 * considerExifParams, and fades each displayed image in over 100 ms with
	 * FadeInBitmapDisplayer. The repeated cacheInMemory, cacheOnDisc, bitmapConfig and
	 * resetViewBeforeLoading calls set the same values a second time.
	 */
	private void InitImageLoader(Context context) {
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fun_pic_auto)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
	}

	/**
	 * Only photos grows here; createTime is untouched, so the caller's date list must gain
	 * matching entries, or createTime.get in getView throws IndexOutOfBoundsException for the new
	 * positions.
	 */
	public void addList(List<Photo> photos) {
		this.photos.addAll(photos);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The same id, 0, is returned for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder viewHoder;
		Log.e("xhc", " position " + position);
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View.inflate(mContext, R.layout.user_center_list_item,
					null);
			viewHoder.mUserName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.mDate = (TextView) convertView
					.findViewById(R.id.update_date);
			viewHoder.uesrHeader = (RoundedImageView) convertView
					.findViewById(R.id.user_header_img);
			viewHoder.mImageView = (ImageView) convertView
					.findViewById(R.id.image);
			// The name is set only when the row is inflated, because every row shows the same
			// user; recycled rows keep the text they already have.
			viewHoder.mUserName.setText(User.getInstance(mContext).getName());
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		viewHoder.mDate.setText(createTime.get(position));
		Photo photo = photos.get(position);
		// The getPicPath null check decides whether a load starts, but the URL displayed is
		// getPhotoHdPath.
		if (photo.getPicPath() != null && imageLoader != null) {
			loadLogic(photo.getPhotoHdPath(), viewHoder.mImageView, options);
		}
		// The avatar uses the same options as the photo, so it also shows fun_pic_auto while
		// loading and fades in over 100 ms.
		loadLogic(headPath, viewHoder.uesrHeader, options);
		return convertView;
	}

	/**
	 * Goes straight to displayImage with no disk-cache lookup; completion is reported to
	 * animateFirstListener.
	 */
	public void loadLogic(String imageUrl, ImageView img_news,
			DisplayImageOptions options) {

		imageLoader.displayImage(imageUrl, img_news, options,
				animateFirstListener);

	}

	public class ViewHoder {
		private RoundedImageView uesrHeader;
		private TextView mUserName;
		private TextView mDate;
		private ImageView mImageView;
	}

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by all instances of this adapter; nothing here removes entries, and
		 * each contains call scans the list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// This 500 ms fade runs in addition to the 100 ms displayer fade set in the
					// options, and only for a URI's first completed load.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
