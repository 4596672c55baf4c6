package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Loads data into image slot 0 of a render method and adjusts it as the bundle asks.
 */
public interface ImageInput {
    boolean apply(PGRendererMethod method, Object data, Bundle extras);
}
