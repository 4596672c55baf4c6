/*
 * Renderer method whose render action is empty; RenderListener uses it as its default.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * 什么都没做哟
 */
final class NoopRenderer extends PGRendererMethod {
    private RenderListener listener;

    @Override
    public final void rendererAction() {
    }
}
