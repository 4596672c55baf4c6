package us.renbenix.edit.sdk.base;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * A state of an edit, with the render method that draws it.
 */
public class EditState {
    private PGRendererMethod mRendererMethod;

    public EditState(PGRendererMethod rendererMethod) {
        mRendererMethod = rendererMethod;
    }

    public PGRendererMethod getRendererMethod() {
        return mRendererMethod;
    }
}
