/*
 * Loads an image file by path into a renderer's image slot 0. It picks a decoder order from the
 * file extension and falls back to the other format if the first fails. A successful load is
 * followed by at most one adjustImage call, chosen in this order: orientation, crop, mirror, then
 * max_length. max_length is passed in every branch. The bundle must not be null, since settings
 * are read from it without a check.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import java.io.File;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class FileImageInput implements ImageInput {
    private static boolean applyFile(PGRendererMethod method, final String path, final Bundle bundle) {
        boolean ret = true;

        if (path == null) {
            throw new IllegalArgumentException("Image path cannot be NULL!");
        }

        // A missing file returns false without trying any decoder.
        if (!new File(path).exists()) {
            SdkLog.e("", "Image does not exists, path:" + path);
            ret = false;
        } else {
            final int maxLength = bundle.getInt("max_length", 0);

            // Set Image
            {
                // The suffix test uses the lowercased path, so "IMG.JPG" matches "jpg". Any name
                // ending in those letters matches, even without a dot.
                final String lowerCasePath = path.toLowerCase();
                if (lowerCasePath.endsWith("jpg") || lowerCasePath.endsWith("jpeg")) {
                    // JPEG names, and any unrecognised extension below, try the JPEG path loader
                    // first and PNG second.
                    ret = loadJpegThenPng(method, path);
                } else if (lowerCasePath.endsWith("png")) {
                    // PNG names reverse the order: PNG first, then the JPEG path loader.
                    ret = method.setSupportImageFromPNGPath(0, path);
                    if (!ret) {
                        SdkLog.e("", "Set png image failed, try to set image by jpg format:" + path);
                        ret = method.setImageFromPath(0, path);
                        if (!ret) {
                            SdkLog.e("", "Set jpg image failed, path:" + path);
                        }
                    }
                } else {
                    ret = loadJpegThenPng(method, path);
                }
            }

            // Adjust
            if (ret) {
                final int orientation = bundle.getInt("orientation", 0);
                // Presence of either key counts, so an explicit false still selects the mirror
                // branch when no orientation or crop is set.
                final boolean bMirror = bundle.containsKey("input_mirror_x") | bundle.containsKey("input_mirror_y");
                final boolean mirrorX = bundle.getBoolean("input_mirror_x", false);
                final boolean mirrorY = bundle.getBoolean("input_mirror_y", false);
                final PGRect crop = (PGRect) bundle.getSerializable("input_adjust_rect");
                if (orientation != 0) {
                    // Quarter turns (90, 270) pass true as the second argument; 180 passes false.
                    ret = method.adjustImage(0, ((orientation % 180) != 0), orientation, crop, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                } else if (crop != null) {
                    ret = method.adjustImage(0, false, 0, crop, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation);
                    }
                } else if (bMirror) {
                    ret = method.adjustImage(0, false, 0, null, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                } else if (maxLength != 0) {
                    // With only max_length set, adjustImage is called just to resize, and mirror
                    // values are still passed (false when absent).
                    ret = method.adjustImage(0, false, 0, null, mirrorX, mirrorY, maxLength, true);
                    if (!ret) {
                        SdkLog.e("", "Adjust image failed:" + orientation + "");
                    }
                }
            }
        }
        return ret;
    }

    private static boolean loadPngThenJpeg(PGRendererMethod method, String path) {
        boolean ret = method.setSupportImageFromPNGPath(0, path);
        if (!ret) {
            SdkLog.e("", "Set png image failed, try to set image by jpg format:" + path);
            ret = method.setImageFromPath(0, path);
            if (!ret) {
                SdkLog.e("", "Set jpg image failed, path:" + path);
            }
        }
        return ret;
    }

    /**
     * Tries setImageFromPath first and returns true as soon as one decoder succeeds; both failures
     * are logged.
     */
    private static boolean loadJpegThenPng(PGRendererMethod method, String path) {
        boolean ret;
        ret = method.setImageFromPath(0, path);
        if (!ret) {
            SdkLog.e("", "Set jpg image failed, try to set image by png format:" + path);
            ret = method.setSupportImageFromPNGPath(0, path);
            if (!ret) {
                SdkLog.e("", "Set png image failed, path:" + path);
            }
        }
        return ret;
    }

    @Override
    public final boolean apply(final PGRendererMethod method, final Object obj, final Bundle bundle) {
        return applyFile(method, (String) obj, bundle);
    }
}
