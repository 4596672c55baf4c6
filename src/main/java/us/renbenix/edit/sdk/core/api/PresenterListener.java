/*
 * Forwards the renderer method of each incoming edit state to the presenter. States that arrive
 * before a presenter is set are dropped.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.edit.sdk.base.EditState;

public final class PresenterListener implements EditStateListener {

    private PGEditLiveEffectPresenter presenter;

    private void setPresenter(PGEditLiveEffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onEditState(EditState editState) {
        if (this.presenter == null) {
            return;
        }
        this.presenter.render(editState.getRendererMethod());
    }
}
