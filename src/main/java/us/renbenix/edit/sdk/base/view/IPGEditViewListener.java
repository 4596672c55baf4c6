/*
 * Lists the user actions and the GL-ready event that the editor's view reports to its controller,
 * which is set through IPGEditView.setListener.
 */
package us.renbenix.edit.sdk.base.view;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the editor's view reports.
 */
public interface IPGEditViewListener {
    void onGLCreated(GL10 gl);

    void onSavePhotoClick();

    void onQuitClick();

    void onNextStepClick();

    void onLastStepClick();

    void onSaveEffectClick();

    void onBackClick();

    void onBannerClick();

    void onQuitDialogConfirm();
}
