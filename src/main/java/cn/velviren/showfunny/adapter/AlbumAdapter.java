/*
 * Shows a grid or list of photos, loading each NewPhoto's HD image path with Universal Image
 * Loader. The constructor builds one shared DisplayImageOptions, getView applies it to every row,
 * and setList swaps the data and refreshes the view.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewPhoto;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NewPhoto> list;
	private ImageLoader imageLoader = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public DisplayImageOptions options;

	public AlbumAdapter(List<NewPhoto> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, which halves the
		// memory of each decoded thumbnail.
		BitmapFactory.Options mOptions = new BitmapFactory.Options();// 设置加载图片模式
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 解码格式
		imageLoader = ImageLoader.getInstance();
		// Shows a placeholder while loading, caches in both memory and disk, and downsamples by
		// integer factors. It also clears the view before each load, so a recycled row does not
		// briefly show the previous photo.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_square_auto)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * A null list is ignored, so the list is never set to null here. Any non-null list replaces
	 * the old one and triggers a redraw.
	 */
	public void setList(List<NewPhoto> list) {
		if (list != null) {
			this.list = list;
			AlbumAdapter.this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.detail_album_item, viewgroup,
					false);
			holder.img = (ImageView) view.findViewById(R.id.photo_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		NewPhoto newPhoto = list.get(position);
		// A null entry skips loading entirely, so no image request is made for that position.
		if (newPhoto != null) {
			imageLoader.displayImage(newPhoto.getHdphotopath(), holder.img,
					options);
		}
		return view;
	}

	class ViewHolder {
		ImageView img;
	}
}
