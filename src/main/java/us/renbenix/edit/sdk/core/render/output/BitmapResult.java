/*
 * Turns a finished render into an ARGB_8888 Bitmap. The result set is an Object[] whose first
 * element is the Rect to draw. The made image is drawn to the screen with that Rect and a mirror
 * flag, then read back into a color buffer.
 */
package us.renbenix.edit.sdk.core.render.output;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class BitmapResult implements OutputExtractor {

    @Override
    public final Object apply(PGRendererMethod rendererMethod, Object resultSet, Bundle extraData) {

        // Only element 0 is read; it must be a Rect or the cast throws ClassCastException.
        Object[] resolution = (Object[]) resultSet;
        Rect prepareRenderRect = (Rect) resolution[0];
        // The Rect becomes origin plus size, e.g. left 10, right 110 gives width 100. A failed
        // draw is only logged, and the buffer is still read.
        if (!rendererMethod.getMakedImage2Screen(extraData.getInt("mirror"), prepareRenderRect.left, prepareRenderRect.top,
                prepareRenderRect.right - prepareRenderRect.left, prepareRenderRect.bottom - prepareRenderRect.top)) {
            SdkLog.e("", "Get made image to screen failed!");
        }
        PGColorBuffer pgColorBuffer = rendererMethod.getMakedImage2Buffer();
        Bitmap afterFilterBitmap;
        // A null buffer makes the method return null, so callers must handle a missing Bitmap.
        if (pgColorBuffer == null) {
            SdkLog.e("", "pgColorBuffer is null");
            afterFilterBitmap = null;
        } else {
            afterFilterBitmap = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(),
                    pgColorBuffer.getImageWidth(),
                    pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
        }

        return afterFilterBitmap;
    }
}
