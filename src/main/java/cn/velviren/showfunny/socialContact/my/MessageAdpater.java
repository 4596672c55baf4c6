/*
 * Binds each MessageList item to a recycled row of a ListView and fills its name, content, time
 * and praise icon. It loads the avatar and photo through the shared Universal Image Loader
 * singleton, using display options built once in the constructor. Every image load reports to one
 * listener, which fades a bitmap in only the first time its URI finishes loading; that list of
 * URIs is static, so all adapter instances share it. add() appends to the backing list and asks
 * the ListView to redraw.
 */
package cn.velviren.showfunny.socialContact.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.MessageList;
import cn.velviren.showfunny.custom_view.RoundedImageView;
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

/**
 * 私信,评价,回复消息
 */
public class MessageAdpater extends BaseAdapter {
	private Context context;
	private List<MessageList> messageLists;
	private static final String PRAISE = "praise";
	private ImageLoader imageLoader = null;
	/**
	 * One listener instance serves every load started by this adapter; it keeps no per-adapter
	 * state.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public DisplayImageOptions options;
	private ImageSize targetSize;// 指定最大尺寸常量类
	DisplayImageOptions largeOption;

	/**
	 * The list reference is kept, not copied, so add() also grows the caller's list and outside
	 * changes show up on the next redraw.
	 */
	public MessageAdpater(Context context, List<MessageList> messageLists) {
		super();
		this.context = context;
		this.messageLists = messageLists;
		InitImageLoader(context);// 初始化Image加载类
	}

	/**
	 * Builds the options used for both images: a placeholder while loading, memory and disc
	 * caching, and power-of-two downsampling. It also decodes to RGB_565, at 2 bytes per pixel
	 * instead of 4 for ARGB_8888, and clears the view before each load so a recycled row never
	 * flashes an old picture.
	 */
	private void InitImageLoader(Context context){
		int minwidth = Utils.dip2px(context, 90);
		int minheight = Utils.dip2px(context, 70);
		targetSize = new ImageSize(minwidth,minheight);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// getInstance returns the process-wide loader, which must already have been initialised
		// with a configuration before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		// 初始化配置图片加载器 defaultDisplayImageOptions
		 options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.fun_pic_auto)
					.cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).decodingOptions(mOptions)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).build();
	}

	public int getCount() {
		return messageLists.size();
	}

	public Object getItem(int position) {
		return messageLists.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning for click listeners.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		// View holder pattern: findViewById runs only when a row is first inflated, and recycled
		// rows fetch the cached holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_item_comment,
					null);
			viewHoder = new ViewHoder();
			viewHoder.mUserPhoto = (RoundedImageView) convertView
					.findViewById(R.id.user_image);
			viewHoder.photo = (ImageView) convertView.findViewById(R.id.photo);
			viewHoder.mUserName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHoder.date = (TextView) convertView.findViewById(R.id.date);
			viewHoder.mPraise = (ImageView) convertView
					.findViewById(R.id.praise);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		MessageList message = messageLists.get(position);
		// With a null path no load starts, so any pending load is cancelled and the recycled view is cleared.
		if (message.getIconPath() != null) {
			loadLogic(message.getIconPath(), viewHoder.mUserPhoto, options);
		} else {
			imageLoader.cancelDisplayTask(viewHoder.mUserPhoto);
			viewHoder.mUserPhoto.setImageDrawable(null);
		}
		if (message.getPhotoPath() != null) {
			loadLogic(message.getPhotoPath(), viewHoder.photo, options);
		} else {
			imageLoader.cancelDisplayTask(viewHoder.photo);
			viewHoder.photo.setImageDrawable(null);
		}
		// Recycled rows may still carry the previous item's praise icon and text, so both are
		// reset before the new values are applied.
		viewHoder.mPraise.setVisibility(View.GONE);
		viewHoder.content.setText("");
		// getComefrom() must be non-null here, because equals is called on it rather than on the
		// constant.
		if (message.getComefrom().equals(PRAISE)) {
			viewHoder.mPraise.setVisibility(View.VISIBLE);
		}
		viewHoder.content.setText(message.getRcontent());
		viewHoder.mUserName.setText(message.getUserName());
		viewHoder.date.setText(message.getRctime());
		return convertView;
	}

	/**
	 * Appends after the existing items and triggers getView for the visible rows, so the new page
	 * shows up without resetting the adapter.
	 */
	public void add(List<MessageList> messageLists) {
		this.messageLists.addAll(messageLists);
		notifyDataSetChanged();
	}

	public class ViewHoder {
		public RoundedImageView mUserPhoto;
		public TextView mUserName;
		public ImageView photo;
		public TextView content;
		public TextView date;
		public ImageView mPraise;
	}

	/**
	 * The fade-in is tracked per URI for the whole process. For example, scrolling back to an
	 * image already shown shows it at once instead of fading it again for 500 ms.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is synchronized because completion callbacks may arrive from loader threads,
		 * and entries are never removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load delivers no bitmap, so no animation runs and the URI is not
			// recorded, which lets a later success still fade in.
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
	// 图片加载逻辑
	public void loadLogic(String imageUrl, final ImageView img_news,DisplayImageOptions options) {
		// 加载图片
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			// Both branches issue the same asynchronous call, so the loader itself chooses between
			// memory, disc and network, and the listener handles completion.
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);
		} else {
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);
		}
	}
}
