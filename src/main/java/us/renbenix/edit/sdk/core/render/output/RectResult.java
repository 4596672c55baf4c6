/*
 * Draws the made image to the screen inside the Rect given as the result set, using the Bundle's
 * mirror flag, and returns that same Rect to the caller.
 */
package us.renbenix.edit.sdk.core.render.output;

import android.graphics.Rect;
import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class RectResult implements OutputExtractor {
    /**
     * Draws the same way as apply, but takes an already-typed Rect.
     */
    private static Rect renderRect(PGRendererMethod rendererMethod, Rect resultSet, Bundle extraData) {
        Rect prepareRenderRect = resultSet;
        if (!rendererMethod.getMakedImage2Screen(extraData.getInt("mirror"), prepareRenderRect.left, prepareRenderRect.top,
                prepareRenderRect.right - prepareRenderRect.left, prepareRenderRect.bottom - prepareRenderRect.top)) {
            SdkLog.e("", "Get made image to screen failed!");
        }
        return resultSet;
    }

    @Override
    public final Object apply(PGRendererMethod rendererMethod, Object resultSet, Bundle extraData) {
        Rect prepareRenderRect = (Rect) resultSet;
        // The Bundle's mirror value defaults to 0 when absent. Width and height are taken as right
        // minus left and bottom minus top.
        if (!rendererMethod.getMakedImage2Screen(extraData.getInt("mirror"), prepareRenderRect.left, prepareRenderRect.top,
                prepareRenderRect.right - prepareRenderRect.left, prepareRenderRect.bottom - prepareRenderRect.top)) {
            SdkLog.e("", "Get made image to screen failed!");
        }
        // The input Rect is returned even when drawing fails; the failure shows only in the log.
        return resultSet;
    }
}
