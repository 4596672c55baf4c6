package us.renbenix.edit.sdk.core.render.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Fetches the result of a render method into the given target.
 */
public interface OutputExtractor {
    Object apply(PGRendererMethod method, Object target, Bundle extras);
}
