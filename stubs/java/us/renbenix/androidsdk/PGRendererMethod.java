package us.renbenix.androidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// Stands in for the native renderer's render method (us.renbenix.androidsdk): no GL and no effect.
// Images are Bitmaps in numbered slots; the result is the image of slot 0, rotated, mirrored,
// cropped and scaled as asked, and is drawn to the view or written as a JPEG file.
public abstract class PGRendererMethod {
    private Map<Integer, Bitmap> mImages = new HashMap<Integer, Bitmap>();
    private Bitmap mResult;
    PGGLSurfaceView mSurfaceView;

    public abstract void rendererAction();

    public boolean setImageFromARGB(int slot, int[] argb, int width, int height) {
        return setImage(slot, Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }

    public boolean setImageFromJPEG(int slot, byte[] jpeg) {
        return setImage(slot, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    public boolean setImageFromJPEG(int slot, byte[] jpeg, int maxLength) {
        return setImageFromJPEG(slot, jpeg) && adjustImage(slot, false, 0, null, false, false, maxLength, true);
    }

    // NV21: a full-size Y plane, then V and U interleaved at half size
    public boolean setImageFromYUV420SP(int slot, byte[] nv21, int width, int height) {
        if (nv21.length < width * height * 3 / 2) {
            return false;
        }
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xff;
                int uv = width * height + (j >> 1) * width + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                argb[j * width + i] = 0xff000000 | clamp(y + 1.402f * v) << 16
                        | clamp(y - 0.344f * u - 0.714f * v) << 8 | clamp(y + 1.772f * u);
            }
        }
        return setImageFromARGB(slot, argb, width, height);
    }

    public boolean setImageFromPath(int slot, String path) {
        return setImage(slot, BitmapFactory.decodeFile(path));
    }

    public boolean setSupportImageFromPNGPath(int slot, String path) {
        return setImageFromPath(slot, path);
    }

    // there are no GL textures to read
    public boolean setImageFromTexture(int slot, int texture, int width, int height, boolean flag) {
        return false;
    }

    // rotation, then mirror, then crop (in the rotated image), then the longest side down to maxLength
    public boolean adjustImage(int slot, boolean swapWH, int rotation, PGRect crop, boolean mirrorX,
                               boolean mirrorY, int maxLength, boolean flag) {
        Bitmap image = mImages.get(slot);
        if (image == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        int width = image.getWidth();
        int height = image.getHeight();
        if (crop != null) {
            image = Bitmap.createBitmap(image, (int) (crop.left * width), (int) (crop.top * height),
                    Math.max(1, (int) ((crop.right - crop.left) * width)), Math.max(1, (int) ((crop.bottom - crop.top) * height)));
        }
        float scale = (float) maxLength / Math.max(image.getWidth(), image.getHeight());
        if (maxLength > 0 && scale < 1) {
            image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
        }
        mImages.put(slot, image);
        return true;
    }

    public boolean setEffect(String effect) {
        return effect != null && effect.startsWith("Effect=");
    }

    public boolean setEffectParams(String effect, String param) {
        return param != null && param.indexOf('=') > 0;
    }

    public boolean make() {
        mResult = mImages.get(0);
        return mResult != null;
    }

    public boolean getMakedImage2Screen(int mirror, int x, int y, int width, int height) {
        if (mResult == null || mSurfaceView == null) {
            return false;
        }
        mSurfaceView.show(mResult, mirror, new Rect(x, y, x + width, y + height));
        return true;
    }

    public PGColorBuffer getMakedImage2Buffer() {
        if (mResult == null) {
            return null;
        }
        int width = mResult.getWidth();
        int height = mResult.getHeight();
        int[] argb = new int[width * height];
        mResult.getPixels(argb, 0, width, 0, 0, width, height);
        return new PGColorBuffer(argb, width, height);
    }

    public boolean getMakedImage2JpegFile(String path, int quality) {
        if (mResult == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return mResult.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private boolean setImage(int slot, Bitmap image) {
        if (image == null) {
            return false;
        }
        mImages.put(slot, image);
        return true;
    }

    private static int clamp(float c) {
        return c < 0 ? 0 : c > 255 ? 255 : (int) c;
    }
}
