/*
 * Keeps the latest edit state. When an image SDK is attached, it also asks the SDK to run the
 * renderer, which starts as an empty NoopRenderer.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditState;

public final class RenderListener implements EditStateListener {
    private EditState editState;
    private PGImageSDK imageSdk;
    private PGRendererMethod renderer = new NoopRenderer();

    @Override
    public final void onEditState(EditState editState) {
        this.editState = editState;
        if (imageSdk != null) {
            imageSdk.renderAction(renderer);
        }
    }

}
