/*
 * Feeds a ViewPager from a fixed list of prebuilt page views, each holding an ImageView. In
 * picture mode each page shows a thumbnail decoded from the matching Media path; otherwise every
 * page shows the same drawable resource. The page object is the view itself, which is what
 * isViewFromObject compares by identity and what destroyItem removes.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.Media;

import java.util.List;

public class PreviewPageAdapter extends PagerAdapter {

	private List<View> views;
	private Integer imageId;
	private Context context;
	// 是否没有图片
	private boolean isNoPictrue;
	private List<Media> paths;
	private final String TAG = "PreviewPageAdapter";

	// 没有图片
	public PreviewPageAdapter(Context context, List<View> views, Integer imageId) {
		this.views = views;
		this.imageId = imageId;
		this.context = context;
		isNoPictrue = true;
	}

	// 有图片
	public PreviewPageAdapter(Context context, List<View> views, List<Media> paths) {

		this.views = views;
		this.paths = paths;
		this.context = context;
		isNoPictrue = false;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("pos:" + position);
		View view = views.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.image_preview);
		if (!isNoPictrue) {
			// paths is indexed by page position, so it needs at least as many entries as views;
			// the thumbnail is decoded synchronously when the page is created.
			String path = paths.get(position).path;
			Log.d(TAG, "------------------------------paths.get(position))).getPath():"+path);
			Bitmap bitmap = ImageUtil.createImageThumbnail(path);
			img.setImageBitmap(bitmap);
		} else
			img.setImageResource(imageId);
		// Paired with removeView in destroyItem; the pager calls the two as pages enter and leave
		// its offscreen range.
		container.addView(view);
		return views.get(position);
	}
}
