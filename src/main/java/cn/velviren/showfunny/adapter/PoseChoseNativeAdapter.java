/*
 * Shows a grid of locally stored poses. Each cell is sized to a third of the screen width and
 * filled by xUtils BitmapUtils from the NativePose path. Count, items and images all come from the
 * listPath passed to the constructor and held by reference, so the caller's changes appear after
 * notifyDataSetChanged. It has the same first-display fade-in listener as the pose chooser, with
 * its own static record of URIs.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NativePose;
import cn.velviren.showfunny.bean.Pose;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PoseChoseNativeAdapter extends BaseAdapter {

	private List<Pose> poses = new ArrayList<Pose>();

	private Context mContext;
	private int wNwidth;

	public DisplayImageOptions options;
	private ImageSize targetSize;
	private DisplayImageOptions largeOption;
	private ImageLoader imageLoader = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * The caller's list, not a copy; it must be non-null because getCount reads its size.
	 */
	private List<NativePose> listPath;

	
	public PoseChoseNativeAdapter(Activity context, List<NativePose> listPath) {
		this.mContext = context;
		if (context != null) {
			WindowManager wm = context.getWindowManager();
			wNwidth = wm.getDefaultDisplay().getWidth();
		}

		this.listPath = listPath;

	}


	@Override
	public int getCount() {
		return listPath.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the NativePose at that position, typed as Object.
		return listPath.get(position);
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

			// Same cell sizing as the pose chooser: on a 720 px screen, (720 - 8) / 3 = 237 px
			// wide and 217 px tall, applied only when a view is first inflated.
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

		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		// Each bind starts a load for the current position's path, recycled rows included, so the
		// image follows the row's new item.
		bitmapUtils.display(viewHoder.image, listPath.get(position).getPath());

		return convertView;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A separate list from the pose chooser's, because each nested class has its own static
		 * field.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	 * Held in the row's tag to avoid repeated view lookups.
	 */
	public class ViewHoder {
		ImageView image;
	}

}
