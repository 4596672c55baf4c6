/*
 * Undo. It moves the step manager back one step, reloads that step's file within the maximum
 * length, and messages the handler only when the move succeeded.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * Undo: the previous step becomes the current one.
 */
final class LastStepTask implements Runnable {
    private PGEditController controller;

    LastStepTask(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // When toPreviousStep returns false, nothing is reloaded and no message is sent.
        if (controller.mStepManager.toPreviousStep()) {
            controller.mBitmapManager.load(controller.mStepManager.getCurrentStep().getPath(), controller.mPhotoSizeManager.getMaxLength());
            controller.mHandler.sendEmptyMessage(PGEditController.SHOW_PHOTO_FOR_STEP);
        }
    }
}
