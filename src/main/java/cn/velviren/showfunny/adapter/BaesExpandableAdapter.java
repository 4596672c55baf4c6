/*
 * Drives an expandable list with one group per string in keys, in that order. Each group has
 * exactly one child, a FollowListView grid of that group's stickers, built by the inner
 * ChildGridView adapter. The constructor first removes stickers already present in the local
 * DownSticker database table. Grid cells load sticker images through Universal Image Loader, and
 * tapping a cell passes the bitmap it shows and its DownSticker to the fragment's
 * showDownloadDiaglog. Group lookups go through keys into the downStickers map, so each key needs
 * a matching list in the map.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.StickerFragment;
import cn.velviren.showfunny.bean.DownSticker;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaesExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Starts as an empty map so the constructor can fill it with filtered lists when the database
	 * returns rows.
	 */
	private Map<String, List<DownSticker>> downStickers = new HashMap<String, List<DownSticker>>();
	private Context context;
	private List<String> keys;
	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;
	DisplayImageOptions largeOption;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageSize targetSize;
	StickerFragment fragment;
	/**
	 * Screen width in pixels, read once at construction. ChildGridView uses it to size each cell
	 * to one third of the width.
	 */
	private int wNwidth;

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, List<DownSticker>> getDownStickers() {
		return downStickers;
	}

	/**
	 * Only replaces the map and does not call notifyDataSetChanged, so the caller must request a
	 * refresh.
	 */
	public void setDownStickers(Map<String, List<DownSticker>> downStickers) {
		this.downStickers = downStickers;
	}

	/**
	 * Builds the group data by removing every sticker already stored in the DownSticker table.
	 * When that table has rows, the filtered lists go into this adapter's own map and the caller's
	 * map is left unchanged. When findAll returns null, the caller's map is used as it is. If the
	 * database throws, the caller's map is also used as it is.
	 */
	public BaesExpandableAdapter(Activity c, List<String> keys,
								 Map<String, List<DownSticker>> downStickers,
								 StickerFragment fragment) {
		context = c;
		WindowManager wm = c.getWindowManager();
		wNwidth = wm.getDefaultDisplay().getWidth();
		InitImageLoader(c);
		this.fragment = fragment;
		/** **********处理下载图片显示********************************** */
		try {
			DbUtils db = DbUtils.create(c);
			List<DownSticker> findAll = db.findAll(DownSticker.class);
			if (findAll != null) {
				Set<Map.Entry<String, List<DownSticker>>> entrySet = downStickers
						.entrySet();
				for (Map.Entry<String, List<DownSticker>> entry : entrySet) {
					String key = entry.getKey();
					List<DownSticker> value = entry.getValue();
					List<DownSticker> mSticker = new ArrayList<DownSticker>();
					// Membership is tested with List.contains, so whether a sticker counts as
					// already downloaded depends on DownSticker's equals.
					for (int i = 0; i < value.size(); i++) {
						if (findAll.contains(value.get(i))) {

						} else {
							mSticker.add(value.get(i));
						}
					}
					// Only keys found in the caller's map are added, and each gets a new list, so
					// later edits to the caller's lists do not reach this adapter.
					this.downStickers.put(key, mSticker);
				}
			} else {
				this.downStickers = downStickers;
			}
		} catch (DbException e) {
			e.printStackTrace();
			this.downStickers = downStickers;
		}
		// keys alone sets the number and order of groups, whatever order the map iterates in.
		this.keys = keys;
	}

	private void InitImageLoader(Context context) {
		int width = Utils.dip2px(context, 90);
		int height = Utils.dip2px(context, 70);
		targetSize = new ImageSize(width, height);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();// 设置加载图片模式
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 解码格式
		imageLoader = ImageLoader.getInstance();
		// Same loading policy as the album thumbnails, with pose_bg as the placeholder shown while
		// an image loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pose_bg).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public DownSticker getChild(int groupPosition, int childPosition) {
		// Looks up the group's list through its key, then indexes into that list.
		return downStickers.get(keys.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		// A new row and a new grid adapter are built on every call because convertView is never
		// reused, so each time a group is drawn its grid is rebuilt.
		View view = LayoutInflater.from(context).inflate(R.layout.childitem,
				null);

		FollowListView gridchild = (FollowListView) view.findViewById(R.id.GridView_toolbar);
		final List<DownSticker> downSticker = downStickers.get(keys
				.get(groupPosition));
		// The grid adapter shares the same list instance as the map, so changes to that list
		// appear the next time the grid is drawn.
		ChildGridView gridview = new ChildGridView(context, downSticker);
		gridchild.setAdapter(gridview);
		gridchild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
									long id) {
				ImageView image = (ImageView) view
						.findViewById(R.id.sticker_image);
				// If the cell's drawable is null or is not a BitmapDrawable, the resulting
				// exception is caught and the tap does nothing.
				try {
					Drawable drawable = image.getDrawable();
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null) {
						// Passes the bitmap currently drawn in the cell together with the sticker
						// at the same position in this group's list.
						fragment.showDownloadDiaglog(bitmap,
								downSticker.get(position));
					}
				} catch (Exception e) {

				}

			}
		});

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group always has exactly one child, because the whole grid of stickers is a single
		// child row.
		return 1;
	}

	@Override
	public List<DownSticker> getGroup(int groupPosition) {
		return downStickers.get(keys.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return keys.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sticker_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			groupViewHolder.groupImage = (ImageView) convertView
					.findViewById(R.id.group_image);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow icon follows the expanded state: retract when open, develop_pressed when
		// closed.
		if (isExpanded) {
			groupViewHolder.groupImage.setImageResource(R.drawable.retract);
		} else {
			groupViewHolder.groupImage
					.setImageResource(R.drawable.develop_pressed);
		}
		groupViewHolder.groupName.setText(keys.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class GroupViewHolder {
		TextView groupName;
		ImageView groupImage;
	}

	public class ViewHoder {
		RelativeLayout imageContent;
		ImageView image;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every adapter instance and keeps growing for the
		 * life of the process. The 500 ms fade runs only the first time a given URI finishes
		 * loading.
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

	public void loadLogic(String imageUrl, ImageView img_news,
						  DisplayImageOptions options) {
		if (imageLoader.getDiscCache().get(imageUrl).exists()) {
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);

		} else {
			imageLoader.displayImage(imageUrl, img_news, options,
					animateFirstListener);
		}

	}

	/**
	 * Adapts one group's sticker list to grid cells. getItem returns the position itself, so
	 * callers read stickers from the list directly, as the click listener does.
	 */
	class ChildGridView extends BaseAdapter {

		private Context context;
		private List<DownSticker> value;

		ChildGridView(Context context, List<DownSticker> value) {
			this.context = context;
			this.value = value;
		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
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
				convertView = View.inflate(context, R.layout.gradchilditem,
						null);
				// With a screen width of 1080 px, each cell is (1080 - 8) / 3 = 357 px wide and
				// 357 - 50 = 307 px tall. Sizes are set only when a cell is first inflated.
				int imageWidth = (wNwidth - 8) / 3;
				viewHoder.image = (ImageView) convertView
						.findViewById(R.id.sticker_image);
				viewHoder.image.getLayoutParams().height = imageWidth - 50;
				viewHoder.image.getLayoutParams().width = imageWidth;
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			DownSticker downSticker = value.get(position);

			// A sticker with a null path starts no image load, so a recycled cell keeps the image
			// it already showed.
			if (downSticker.getPath() != null && imageLoader != null) {
				loadLogic(downSticker.getPath(), viewHoder.image, options);
			}
			return convertView;
		}
	}
}
