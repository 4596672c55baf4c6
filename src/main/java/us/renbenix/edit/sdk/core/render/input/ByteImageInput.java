/*
 * Loads raw bytes into a renderer's image slot 0, either as JPEG or as a YUV420SP preview frame.
 * The "image_format" entry in the bundle decides which. After a successful load, it may rotate or
 * crop the image with one adjustImage call. The bundle is required, since its format string is
 * read without a null check. Timing of each phase is logged along the way.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class ByteImageInput implements ImageInput {
    public ByteImageInput() {
    }

    private static boolean applyBytes(PGRendererMethod method, final byte[] data, final Bundle bundle) {
        boolean ret = true;
        long t1 = System.currentTimeMillis();

        if (data == null) {
            throw new IllegalArgumentException("Data cannot be NULL!");
        }

        // Arrays shorter than 1024 bytes are rejected before the bundle is read.
        if (data.length < 1024) {
            SdkLog.e("", "Invalid data length:" + data.length);
            ret = false;
        } else {
            SdkLog.i("22222222", "Pre check time:" + (System.currentTimeMillis() - t1));

            {
                long st2 = System.currentTimeMillis();
                // A missing "image_format" key returns null, and the equals call below then
                // throws.
                final String imageFormat = bundle.getString("image_format");
                SdkLog.i("22222222", "Get image format time:" + (System.currentTimeMillis() - st2));
                boolean mayFixOrientation = false;

                final int maxLength = bundle.getInt("max_length", 0);
                t1 = System.currentTimeMillis();
                // Under this format tag the bytes are decoded as JPEG. A nonzero max_length is
                // passed to the decoder instead of the adjust step.
                if (imageFormat.equals("input_format_file_path")) {
                    // Only this path passes true as the last adjustImage argument; YUV frames pass
                    // false.
                    mayFixOrientation = true;
                    if (maxLength != 0) {
                        ret = method.setImageFromJPEG(0, data, maxLength);
                    } else {
                        ret = method.setImageFromJPEG(0, data);
                    }
                    if (!ret) {
                        SdkLog.e("", "Set image from jpeg failed:" + data.length);
                    }
                } else if (imageFormat.equals("input_format_bytes_yuv420sp")) {
                    SdkLog.i("22222222", "Set clean color time:" + (System.currentTimeMillis() - t1));

                    long st3 = System.currentTimeMillis();
                    // These default to 0 when absent, and 0 is then handed to the YUV loader as
                    // the frame size.
                    final int width = bundle.getInt("preview_width");
                    final int height = bundle.getInt("preview_height");
                    SdkLog.i("22222222", "Get width height time:" + (System.currentTimeMillis() - st3) + "/" + data.length + "/" + width + "/" + height);

                    {
                        long st4 = System.currentTimeMillis();
                        ret = method.setImageFromYUV420SP(0, data, width, height);
                        SdkLog.i("22222222", "Set Image time:" + (System.currentTimeMillis() - st4));
                    }

                    t1 = System.currentTimeMillis();
                    if (!ret) {
                        SdkLog.e("", "Set image from yuv420sp failed:" + data.length);
                    }
                } else {
                    // An unknown format returns false at once and skips the post-load timing log.
                    SdkLog.e("", "Unknown image format:" + data.length);
                    return false;
                }

                SdkLog.i("22222222", "Post time:" + (System.currentTimeMillis() - t1));
                // Stops here so the adjust step never runs on a slot that failed to load.
                if (!ret) {
                    return false;
                }

                {
                    long st5 = System.currentTimeMillis();
                    final int orientation = bundle.getInt("orientation", 0);
                    final PGRect crop = (PGRect) bundle.getSerializable("input_adjust_rect");
                    // Orientation takes priority over crop. Mirroring is always off for byte
                    // input, and the JPEG max_length was already applied while decoding.
                    if (orientation != 0) {
                        ret = method.adjustImage(0,
                                ((orientation % 180) != 0),
                                orientation,
                                crop,
                                false,/*mirrorX*/
                                false,/*mirrorY*/
                                0,
                                mayFixOrientation
                        );
                        if (!ret) {
                            SdkLog.e("", "Adjust image failed:" + orientation + "");
                        }
                    } else if (crop != null) {
                        // A crop with no rotation passes maxLength. For YUV input this is the
                        // bundle value; for JPEG it is the same value already given to the
                        // decoder.
                        ret = method.adjustImage(0,
                                false,
                                0,
                                crop,
                                false,/*mirrorX*/
                                false,/*mirrorY*/
                                maxLength,
                                mayFixOrientation
                        );
                        if (!ret) {
                            SdkLog.e("", "Adjust image failed:" + orientation);
                        }
                    }
                    SdkLog.i("22222222", "Adjust image time:" + (System.currentTimeMillis() - st5));
                }
            }
        }
        return ret;
    }

    @Override
    public final boolean apply(final PGRendererMethod method, final Object obj, final Bundle bundle) {
        return applyBytes(method, (byte[]) obj, bundle);
    }
}
