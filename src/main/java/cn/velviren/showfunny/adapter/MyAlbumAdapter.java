/*
 * Shows the user's album entries as rounded images, each with its creation day below it. Each
 * picture path is loaded through the shared ImageLoader. setList replaces the list, and rows are
 * read by position. No click handling is set here.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.UserAlbum;
import cn.velviren.showfunny.custom_view.MyRoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 相册适配器
 */
public class MyAlbumAdapter extends BaseAdapter {
    private List<UserAlbum> listAlbum;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Formats as a four-digit year, two-digit month and two-digit day, each followed by its
     * Chinese unit character, in the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    private ImageLoader imageLoader = null;
    /**
     * Public, so that callers can reuse the same options. showImageOnLoading keeps the placeholder
     * in the view until the picture arrives.
     */
    public DisplayImageOptions options;

    public MyAlbumAdapter(List<UserAlbum> listAlbum, Context context) {
        this.listAlbum = listAlbum;
        this.context = context;
        inflater = LayoutInflater.from(context);
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha.
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_rectangle_auto).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * 更新适配器
     *
     * @param listAlbum
     */
    public void setList(List<UserAlbum> listAlbum) {
        // A null list is ignored, but an empty one is taken and clears the rows.
        if (listAlbum != null) {
            this.listAlbum = listAlbum;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listAlbum.size();
    }

    @Override
    public Object getItem(int position) {

        return listAlbum.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.album_item, parent, false);
            holder = new ViewHolder();
            holder.img = (MyRoundedImageView) convertView.findViewById(R.id.image_item);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAlbum album = listAlbum.get(position);
        // A null entry leaves the recycled view as it was.
        if (album != null) {
            imageLoader.displayImage(album.getPicpath(), holder.img, options);
            // getCreateddate has to give a Date or a Number, the types DateFormat.format accepts;
            // any other type throws IllegalArgumentException.
            holder.tvTime.setText(sdf.format(album.getCreateddate()));
        }
        return convertView;
    }

    class ViewHolder {
        MyRoundedImageView img;
        TextView tvTime;
    }
}
