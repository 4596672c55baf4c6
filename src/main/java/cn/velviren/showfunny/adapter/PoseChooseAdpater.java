/*
 * Backs a grid of pose thumbnails. Each cell is a third of the screen wide, and its image is
 * loaded from the pose's path through xUtils BitmapUtils. The adapter keeps a reference to the
 * caller's pose list, not a copy, so add() and outside changes to that list both reach the grid
 * once notifyDataSetChanged runs. A Universal Image Loader setup with a fade-in on first display
 * also lives here; loadLogic uses it once InitImageLoader has set imageLoader and options.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.BitmapUtils;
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

public class PoseChooseAdpater extends BaseAdapter {

	/**
	 * Starts as an empty list, but the constructor replaces it with its argument, so getCount and
	 * getView read whatever list the caller passed.
	 */
	private List<Pose> poses = new ArrayList<Pose>();

	public List<Pose> getPoses() {
		return poses;
	}

	public void setPoses(List<Pose> poses) {
		// Does not call notifyDataSetChanged, so the grid keeps its old rows until something
		// triggers a redraw.
		this.poses = poses;
	}

	private Context mContext;
	/**
	 * Screen width in pixels, read once in the constructor; stays 0 when no activity is given.
	 */
	private int wNwidth;

	public DisplayImageOptions options;
	private ImageSize targetSize;
	private DisplayImageOptions largeOption;
	private ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public DisplayImageOptions getOptions() {
		return options;
	}

	public PoseChooseAdpater(Activity context, List<Pose> photos) {
		this.mContext = context;
		if (context != null) {
			WindowManager wm = context.getWindowManager();
			wNwidth = wm.getDefaultDisplay().getWidth();
		}

		// Clearing the initial empty list does not touch the caller's data; the next line then
		// shares the caller's list, so later add() calls write into it.
		this.poses.clear();
		this.poses = photos;

	}

	private void InitImageLoader(Context context) {

		// Target size for decoded thumbnails: 90 by 70 dp, converted to pixels for the current
		// screen density.
		int width = Utils.dip2px(context, 90.0F);
		int height = Utils.dip2px(context, 70.0F);

		targetSize = new ImageSize(width, height); // result Bitmap will be fit
													// to this size

		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves thumbnail
		// memory but drops alpha.
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		imageLoader = ImageLoader.getInstance();
		// Decodes at a reduced integer sample size, and resetViewBeforeLoading clears the
		// ImageView so a recycled cell does not show its previous picture while the new one loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fun_pic_auto) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();

	}

	@Override
	public int getCount() {
		

		return poses.size();
	}
	/**
	 * Appends to the backing list, which after construction is the caller's list, then redraws;
	 * addAll throws on a null argument.
	 */
	public void add(List<Pose> poses) {
		this.poses.addAll(poses);
		notifyDataSetChanged();
	}

	@Override
	public Pose getItem(int position) {
		return poses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHoder();

			convertView = View.inflate(mContext, R.layout.pose_item, null);

			// Three cells per row with 8 px kept for spacing: on a 1080 px screen each cell is
			// (1080 - 8) / 3 = 357 px wide and 357 - 20 = 337 px tall. The size is set only when a
			// view is inflated, and recycled views keep it.
			int imageWidth = (wNwidth - 8) / 3;

			LinearLayout content = (LinearLayout) convertView
					.findViewById(R.id.content);

			content.getLayoutParams().height = imageWidth - 20;
			content.getLayoutParams().width = imageWidth;

			viewHoder.image = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(viewHoder);

		} else {

			viewHoder = (ViewHoder) convertView.getTag();
		}

		Pose pose = poses.get(position);
		// A pose without a path starts no load for this row.
		if(pose.getPath()!=null){
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(viewHoder.image, poses.get(position).getPath());
		}

		

		return convertView;
	}

	/**
	 * Requires imageLoader to have been set by InitImageLoader. The image is shown with the given
	 * options and fades in the first time its URI completes.
	 */
	public void loadLogic(String imageUrl, ImageView img_news,
			DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader
					.displayImage(imageUrl, img_news, options,
							animateFirstListener);
		} else {
			imageLoader
					.displayImage(imageUrl, img_news, options,
							animateFirstListener);
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so a URI shown through one adapter counts as displayed for every instance.
		 * Entries are never removed, so each URI fades in only the first time it finishes loading.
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
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Cached on the row view with setTag so that recycled rows skip findViewById.
	 */
	public class ViewHoder {
		ImageView image;
	}

}
