package us.renbenix.edit.sdk.core.render.output;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Copies the result into the given Bitmap, which must be mutable and of the result's size.
 */
public final class BitmapParamData implements OutputExtractor {

    @Override
    public Object apply(PGRendererMethod method, Object target, Bundle extras) {
        Bitmap bitmap = (Bitmap) target;
        PGColorBuffer buffer = method.getMakedImage2Buffer();
        if (null == buffer) {
            return null;
        }
        bitmap.setPixels(buffer.getColorBuffer(), 0, buffer.getImageWidth(), 0, 0, buffer.getImageWidth(), buffer.getImageHeight());
        return bitmap;
    }
}
