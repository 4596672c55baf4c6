/*
 * Binds private-message conversations (TalkList items) into rows that show a round avatar, a user
 * name, the last message time and the last message text. The constructor keeps the caller's list
 * and builds one set of image options. getView recycles rows through the ViewHoder tag and hands
 * avatar URLs to the shared Universal Image Loader instance through loadLogic. add appends to that
 * same list and redraws, so later pages extend the caller's list in place.
 * AnimateFirstDisplayListener receives each completed load and fades an image in only the first
 * time its URI shows up.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.TalkList;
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

public class PrivateletterListAdpater extends BaseAdapter {
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
    private ImageLoader imageLoader = null;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageSize targetSize;
    private List<TalkList> talks;
    private Context context;
	public PrivateletterListAdpater(Context context, List<TalkList> talks) {
		this.context = context;
		this.talks = talks;
		
		InitImageLoader(context);
	}

	/**
	 * Requests 16-bit RGB_565 bitmaps, which use half the memory of ARGB_8888, and IN_SAMPLE_INT
	 * decoding, which shrinks a large image by a whole-number sample factor. Memory and disk
	 * caching are both on. The view is reset before each load and shows fun_pic_auto while the
	 * load is pending.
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
		// The row count follows the list itself, so a list changed from outside needs
		// notifyDataSetChanged before the ListView sees the change.
		return talks.size();
	}

	@Override
	public TalkList getItem(int position) {
		return talks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is null only for a brand-new row; recycled rows carry their ViewHoder in the
		// tag, so the findViewById lookups run once per row view.
		ViewHoder veHoder;
		if (convertView == null) {
			veHoder = new ViewHoder();
			convertView = View.inflate(context, R.layout.privateletter_list_item, null);
			veHoder.mUserPhoto = (RoundedImageView) convertView.findViewById(R.id.user_image);
			veHoder.mUserName=(TextView) convertView.findViewById(R.id.user_name);
			veHoder.mDate = (TextView) convertView.findViewById(R.id.date);
			veHoder.message = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(veHoder);
		} else {
			veHoder = (ViewHoder) convertView.getTag();
		}

		TalkList talk = talks.get(position);
		// With a null icon path no load starts; any pending load is cancelled and the image is cleared.
		if (talk.getIconPath() != null) {
			loadLogic(talk.getIconPath(), veHoder.mUserPhoto, options);
		} else {
			// A recycled row may still have a load pending for the previous conversation's avatar;
			// cancelling it stops that image from landing on this row later.
			imageLoader.cancelDisplayTask(veHoder.mUserPhoto);
			veHoder.mUserPhoto.setImageDrawable(null);
		}
		veHoder.mUserName.setText(talk.getUserName());
		veHoder.mDate.setText(talk.getLastTalkTime());
		veHoder.message.setText(talk.getLastTalk());
		return convertView;
	}
	/**
	 * Appends in place to the list given to the constructor, then tells the ListView to rebind its
	 * visible rows.
	 */
	public void add(List<TalkList> talks){
		this.talks.addAll(talks);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Starts an asynchronous load of imageUrl into img_news with the given options, and reports
	 * completion to animateFirstListener.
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
	public class ViewHoder {
		public RoundedImageView mUserPhoto;
		public TextView mUserName;
		public TextView mDate;
		public TextView message;

	}

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so every instance of this adapter shares it for as long as the class
		 * is loaded. Nothing here removes entries, and contains scans the list linearly. The
		 * synchronized wrapper makes each single call atomic, but the contains-then-add pair is
		 * not one atomic step.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap records nothing, so the URI still gets its fade on a later successful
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
