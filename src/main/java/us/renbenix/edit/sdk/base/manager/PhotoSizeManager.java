/*
 * Computes how large the photo is shown. The photo is scaled to fit both the screen width and the
 * height left between the editor's two bars, keeping its aspect ratio. setImageSize stores that
 * fitted size for the image view, and getMaxLength gives a bound for decoding. It also picks a
 * cache directory, preferring external storage.
 */
package us.renbenix.edit.sdk.base.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

import cn.velviren.showfunny.R;

/**
 * Sizes of the photo on the screen: it fits the area between the bars of the editor.
 */
public class PhotoSizeManager {
    private DisplayMetrics mDisplayMetrics;
    private int mAreaHeight;
    private int mImageViewWidth;
    private int mImageViewHeight;

    public PhotoSizeManager(DisplayMetrics displayMetrics, Context context) {
        mDisplayMetrics = displayMetrics;
        // The area height is the screen height minus the bar and the menus; for example 1920 - 144
        // - 240 = 1536.
        mAreaHeight = displayMetrics.heightPixels - context.getResources().getDimensionPixelSize(R.dimen.pg_sdk_edit_bar_height)
                - context.getResources().getDimensionPixelSize(R.dimen.pg_sdk_edit_menus_height);
    }

    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir returns null, as it does when
        // external storage is unavailable.
        File dir = new File(null == base ? context.getCacheDir() : base, name);
        dir.mkdirs();
        return dir;
    }

    public void setImageSize(int width, int height) {
        int[] size = computeGlSize(width, height);
        mImageViewWidth = size[0];
        mImageViewHeight = size[1];
    }

    public int getImageViewWidth() {
        return mImageViewWidth;
    }

    public int getImageViewHeight() {
        return mImageViewHeight;
    }

    public int[] computeGlSize(int width, int height) {
        // The smaller ratio wins so that both sides fit: a 4000x3000 photo on a 1080-wide screen
        // with a 1536 area gives min(0.27, 0.512) = 0.27, so the photo is shown at 1080x810.
        float scale = Math.min((float) mDisplayMetrics.widthPixels / width, (float) mAreaHeight / height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    /**
     * The longest side a photo needs to fill the screen.
     */
    public int getMaxLength() {
        return Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
    }
}
