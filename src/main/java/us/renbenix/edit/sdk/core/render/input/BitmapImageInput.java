/*
 * Loads an Android Bitmap into a renderer's image slot 0 as ARGB pixels. It then optionally runs
 * one adjustImage pass chosen from bundle settings. The checks go in order: orientation first,
 * then a maximum side length, then a crop rect, then mirroring. Only the first setting found
 * decides the call, though crop and mirror values are passed along in most branches. The result is
 * true only if both loading and adjusting succeed.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class BitmapImageInput implements ImageInput {
    public BitmapImageInput() {
    }

    /**
     * Convert Bitmap to Argb int
     *
     * @param bmp source bitmap
     * @return Return argb int array
     */
    private static int[] readArgbPixels(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // One int per pixel, for example 100 by 50 gives 5000 entries; a very large bitmap can
        // overflow w * h.
        int[] pixels = new int[w * h];
        // Stride equals width, so rows are stored back to back starting at offset 0.
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static boolean applyBitmap(PGRendererMethod method, final Bitmap bitmap, final Bundle bundle) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be NULL!");
        }
        boolean ret = true;
        // A recycled bitmap has no pixel data to read, so loading is skipped and false is
        // returned.
        if (bitmap.isRecycled()) {
            SdkLog.w("", "Bitmap already recycled!");
            ret = false;
        } else {
            ret = method.setImageFromARGB(0, readArgbPixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
            {
                if (!ret) {
                    SdkLog.e("", "Set argb image failed, image:" + bitmap.getWidth() + ", " + bitmap.getHeight());
                }
            }
            if (ret && bundle != null) {
                final int orientation = bundle.getInt("orientation", 0);
                final int maxLength = bundle.getInt("max_length", 0);
                // True if either mirror key is present, even when its value is false, so an
                // explicit false still triggers the mirror-only adjust.
                final boolean bMirror = bundle.containsKey("input_mirror_x") | bundle.containsKey("input_mirror_y");
                final boolean mirrorX = bundle.getBoolean("input_mirror_x", false);
                final boolean mirrorY = bundle.getBoolean("input_mirror_y", false);
                final PGRect crop = (PGRect) bundle.getSerializable("input_adjust_rect");
                if (orientation != 0) {
                    // The second argument is true for quarter turns: 90 or 270 gives true, 180
                    // gives false.
                    ret = method.adjustImage(0, ((orientation % 180) != 0), orientation, crop, mirrorX, mirrorY, 0, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                } else if (maxLength != 0) {
                    // The crop is passed along here as well, so a crop is still applied when only
                    // max_length selected this branch.
                    ret = method.adjustImage(0, false, 0, crop, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                } else if (crop != null) {
                    // maxLength is always 0 in this branch, because a nonzero value would have
                    // taken the branch before.
                    ret = method.adjustImage(0, false, 0, crop, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation);
                    }
                } else if (bMirror) {
                    ret = method.adjustImage(0, false, 0, null, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public final boolean apply(final PGRendererMethod method, final Object obj, final Bundle bundle) {
        return applyBitmap(method, (Bitmap) obj, bundle);
    }
}
