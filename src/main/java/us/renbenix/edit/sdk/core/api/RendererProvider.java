/*
 * Supplies the renderer method used for drawing.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGRendererMethod;

public interface RendererProvider {
    PGRendererMethod getRenderer();
}
