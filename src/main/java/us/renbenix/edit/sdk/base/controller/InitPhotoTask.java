/*
 * Performs the first load. It checks that the step cache folder is writable, then loads the input
 * photo into the bitmap manager within the maximum length. On success the photo becomes the first
 * step. The controller's handler gets one message code for each outcome.
 */
package us.renbenix.edit.sdk.base.controller;

import java.io.File;

import us.renbenix.edit.sdk.base.manager.StepNode;

/**
 * Loads the input photo as the first step.
 */
final class InitPhotoTask implements Runnable {
    private PGEditController controller;

    InitPhotoTask(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!new File(controller.mStepManager.getCachePath()).canWrite()) {
            controller.mHandler.sendEmptyMessage(PGEditController.SHOW_FIRST_FAIL_FOR_SDCARD);
        } else if (!controller.mBitmapManager.load(controller.mPhotoPath, controller.mPhotoSizeManager.getMaxLength())) {
            controller.mHandler.sendEmptyMessage(PGEditController.SHOW_FIRST_FAIL);
        } else {
            // The first step's node points at the input photo itself, not a copy in the cache.
            controller.mStepManager.addStep(new StepNode(controller.mPhotoPath, null));
            controller.mHandler.sendEmptyMessage(PGEditController.SET_FIRST_SHOW_PHOTO);
        }
    }
}
