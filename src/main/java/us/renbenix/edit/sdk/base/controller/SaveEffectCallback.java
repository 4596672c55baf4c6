/*
 * Runs on the renderer's thread when a tool's step file has been made. It loads the file into the
 * bitmap manager, records it as a new step and posts SHOW_PHOTO_FOR_STEP, or else posts
 * MAKE_PHOTO_FAIL.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.manager.StepNode;
import us.renbenix.edit.sdk.base.request.MakePhotoRequest;

/**
 * A tool's step is made: it becomes the current step and is shown.
 */
final class SaveEffectCallback implements MakePhotoRequest.Callback {
    private PGEditController controller;

    SaveEffectCallback(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onMakeResult(MakePhotoRequest request, boolean success) {
        // A made file that fails to decode also counts as a failure, so no step is added for it.
        if (!success || !controller.mBitmapManager.load(request.getDstPath(), controller.mPhotoSizeManager.getMaxLength())) {
            controller.mHandler.sendEmptyMessage(PGEditController.MAKE_PHOTO_FAIL);
            return;
        }
        // Adding the step drops any steps that could have been redone.
        controller.mStepManager.addStep(new StepNode(request.getDstPath(), request.getStepEffect()));
        controller.mHandler.sendEmptyMessage(PGEditController.SHOW_PHOTO_FOR_STEP);
    }
}
