/*
 * Feeds a three-column grid of pose thumbnails sized from the screen width, leaving out any pose
 * already stored in the local database. The constructor measures the display, sets up the
 * ImageLoader options and filters the incoming list. getView sizes each cell and passes loading to
 * loadLogic, which attaches a listener that fades an image in the first time its URI finishes
 * loading in the process.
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
import java.util.LinkedList;
import java.util.List;

public class PoseAdpater extends BaseAdapter {
    public DisplayImageOptions options;
    /**
     * Starts as an empty ArrayList so the constructor can append to it; setPoses and setListPose
     * replace it with the caller's list.
     */
    List<Pose> poses = new ArrayList<Pose>();


    public List<Pose> getPoses() {
        return poses;
    }


    public void setPoses(List<Pose> poses) {
        this.poses = poses;
    }


    public DisplayImageOptions getOptions() {
        return options;
    }

    private Context mContext;
    private ImageLoader imageLoader = null;
    DisplayImageOptions largeOption;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageSize targetSize;
    /**
     * Screen width in pixels; it stays 0 when the constructor gets a null context.
     */
    private int wNwidth;

    public PoseAdpater(Activity context, List<Pose> photos) {
        mContext = context;
        // With a null context neither the width nor the loader is set, and getView then skips
        // image loading because imageLoader stays null.
        if (context != null) {
            WindowManager wm = context.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            wNwidth = width;
            InitImageLoader(context);
        }

        try {
            DbUtils db = DbUtils.create(context);
            // Poses already stored are dropped by contains, which relies on Pose.equals. For
            // example, 5 incoming photos of which 2 are in the table leave 3.
            List<Pose> findAll = db.findAll(Pose.class);
            if (findAll != null) {
                for (int i = 0; i < photos.size(); i++) {
                    if (!findAll.contains(photos.get(i))) {
                        poses.add(photos.get(i));
                    }
                }

            } else {
                // With no stored result, the caller's list itself is used, not a copy, so later
                // add calls append to that list.
                poses = photos;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 初始化图片加载器
    private void InitImageLoader(Context context) {
        int width = Utils.dip2px(context,90);
        int height = Utils.dip2px(context, 70);
        targetSize = new ImageSize(width,height);
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = ImageLoader.getInstance();
        // pose_bg is shown while a thumbnail loads; the other options cache in memory and on disc
        // and decode as RGB_565 with integer downsampling.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pose_bg).
                cacheInMemory(true).cacheOnDisc(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    public void setListPose(List<Pose> photos) {
        this.poses = photos;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list poses refers to at the time, which may be the caller's list after
     * setPoses, setListPose or the unfiltered constructor branch.
     */
    public void add(List<Pose> photos) {
        this.poses.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poses.size();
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
            // Three columns share the screen width minus 8 px. On a 1080 px screen each cell is
            // (1080 - 8) / 3 = 357 px wide and 357 - 20 = 337 px tall.
            int imageWidth = (wNwidth - 8)/ 3;

            LinearLayout content = (LinearLayout) convertView
                    .findViewById(R.id.content);

            // Sizes are set only when a view is inflated; recycled views keep them.
            content.getLayoutParams().height = imageWidth-20;
            content.getLayoutParams().width = imageWidth;
            viewHoder.image = (ImageView) convertView
                    .findViewById(R.id.photo);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        Pose pose = poses.get(position);
        // A pose with a null path is not loaded, so a recycled view keeps its previous image.
        if (pose.getPath() != null && imageLoader != null) {
            loadLogic(pose.getPath(), viewHoder.image, options);
        }
        return convertView;
    }


    public void loadLogic(String imageUrl, ImageView img_news,
                          DisplayImageOptions options) {
        // Whether or not the disc cache already holds a file for this URL, the image is displayed
        // the same way, with the shared fade-in listener.
        if (imageLoader.getDiscCache().get(imageUrl).exists()) {
            imageLoader.displayImage(imageUrl, img_news, options,
                    animateFirstListener);
        } else {
            imageLoader.displayImage(imageUrl, img_news, options,
                    animateFirstListener);
        }
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every adapter instance and lasts as
         * long as the process; the synchronized wrapper serializes access from the loader's
         * callbacks.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // An image fades in over 500 ms only on the first completed load of its URI; later
            // loads, including ones from the memory cache, appear at once.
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

    public class ViewHoder {
        ImageView image;

    }

}
