/*
 * Turns a photo's EXIF orientation tag into a rotation of 0, 90, 180 or 270 degrees.
 */
package us.renbenix.edit.sdk.base;

import android.media.ExifInterface;

import java.io.IOException;

public final class PGEditTools {
    /**
     * The rotation the photo's EXIF orientation asks for, 0 when it has none.
     */
    public static int getRotatedDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. That value and the mirrored or transposed
            // orientations match no case and end at the final return 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0 instead of an exception.
            return 0;
        }
        return 0;
    }
}
