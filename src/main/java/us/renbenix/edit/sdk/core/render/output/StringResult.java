/*
 * Saves the made image as a JPEG file at the absolute path given as the result set and returns
 * that path.
 */
package us.renbenix.edit.sdk.core.render.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class StringResult implements OutputExtractor {
    /**
     * Saves the same way as apply, but takes the path as a typed String.
     */
    private static String saveJpeg(PGRendererMethod rendererMethod, String resultSet) {
        String absoluteFilePath = resultSet;
        if (!rendererMethod.getMakedImage2JpegFile(absoluteFilePath, 95)) {
            SdkLog.e("", "Get made image to jpeg file failed:" + absoluteFilePath);
        }
        return resultSet;
    }

    @Override
    public final Object apply(PGRendererMethod rendererMethod, Object resultSet, Bundle extraData) {
        String absoluteFilePath = (String) resultSet;
        // JPEG quality is fixed at 95. A failed save is only logged, and the path is still
        // returned as if it were written.
        if (!rendererMethod.getMakedImage2JpegFile(absoluteFilePath, 95)) {
            SdkLog.e("", "Get made image to jpeg file failed:" + absoluteFilePath);
        }
        return resultSet;
    }
}
