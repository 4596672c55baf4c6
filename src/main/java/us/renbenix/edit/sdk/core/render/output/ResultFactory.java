/*
 * Picks an OutputExtractor from the runtime type of a render result set.
 */
package us.renbenix.edit.sdk.core.render.output;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class ResultFactory {
    /**
     * Object[] maps to BitmapResult, Rect to RectResult, String to StringResult and Bitmap to
     * BitmapParamData. A null resultSet matches no branch, and its getClass call throws
     * NullPointerException.
     */
    private static OutputExtractor createResultHandler(Object resultSet) {
        OutputExtractor result;

        if (resultSet instanceof Object[]) {
            result = new BitmapResult();
        } else if (resultSet instanceof Rect) {
            result = new RectResult();
        } else if (resultSet instanceof String) {
            result = new StringResult();
        } else if (resultSet instanceof Bitmap) {
            result = new BitmapParamData();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + resultSet.getClass().getSimpleName());
        }
        return result;
    }
}
