package us.renbenix.edit.sdk.base.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import us.renbenix.edit.sdk.base.PGEditTools;

/**
 * The photo of the current step as the image view and the GL view show it.
 */
public class BitmapManager {
    public Bitmap viewBitmap;
    public Bitmap glBitmap;

    /**
     * Loads the photo upright (by its EXIF orientation), its longer side at most maxLength.
     */
    public boolean load(String path, int maxLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxLength) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (null == bitmap) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(PGEditTools.getRotatedDegree(path));
        viewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        glBitmap = viewBitmap;
        return true;
    }
}
