/*
 * Renderer base with abstract width, height and padding getters and an empty render action.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGRendererMethod;

public abstract class EffectRenderer extends PGRendererMethod {
    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract int getPadding();

    @Override
    public void rendererAction() {
    }
}
