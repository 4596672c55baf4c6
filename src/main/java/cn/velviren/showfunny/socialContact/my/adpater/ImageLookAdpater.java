/*
 * Pages through a list of NewPhoto pictures in a ViewPager, one full page per photo, loading each
 * picpath through the shared Universal Image Loader instance. instantiateItem inflates and
 * attaches a page and returns that page view as its key, and destroyItem detaches it again. The
 * last instantiated position is saved to and restored from a Bundle across state changes.
 */
package cn.velviren.showfunny.socialContact.my.adpater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewPhoto;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageLookAdpater extends PagerAdapter{
	/**
	 * Taken from the list size only at construction, so items added to the list later are not
	 * counted.
	 */
	private int mCount = 0;
	private List<NewPhoto> photos;
	private Activity mActivity;
	private int mPos = 0;
	boolean clickTag = true;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public ImageLookAdpater(Activity mActivity, List<NewPhoto> photos) {
		if (photos == null) {
			this.photos = new ArrayList<NewPhoto>();
		} else {
			this.photos = photos;
		}
		this.mActivity = mActivity;
		// A null list is replaced with an empty one and mCount stays 0, so the pager shows no
		// pages.
		if (photos != null) {
			mCount = photos.size();
		}
		imageLoader = ImageLoader.getInstance();
		// 获取缓存
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.fun_pic_auto)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
		.build();
		
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<NewPhoto> getImageUrls() {
		return photos;
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	/**
	 * 添加一个页面
	 */
	@Override
	public Object instantiateItem(final View container, final int position) {

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.look_image, null);
		ImageView mPhotoView = (ImageView) view
				.findViewById(R.id.image_img);
		
		// Uses the loader's default options, not the options built in the constructor.
		imageLoader.displayImage(photos.get(position)
				.getPicpath(), mPhotoView);
		// The path is stored as the image view's tag, so other code can read which picture a page
		// shows.
		mPhotoView.setTag(photos.get(position)
				.getPicpath());
		((ViewPager) container).addView(view);
		// Records the page most recently created, which ViewPager may build ahead of the one on
		// screen.
		mPos = position;
		// 返回一个和当前view相对应的对象
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			ImageView imageView = (ImageView) ((View) object)
					.findViewById(R.id.image_img);
			// The page is removed only when its image view is found, and the bitmap reference is
			// then dropped; any exception is printed and swallowed.
			if (imageView != null) {
				((ViewPager) container).removeView((View) object);
				imageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

		super.restoreState(state, loader);
		if (state != null) {
			Bundle b = (Bundle) state;
			// Reads back the value that saveState stored under "position".
			mPos = b.getInt("position");
		}

	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("position", mPos);
		return bundle;
	}
	
}
