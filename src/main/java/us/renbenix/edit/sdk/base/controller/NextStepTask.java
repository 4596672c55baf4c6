/*
 * Redo. It moves the step manager forward one step, reloads that step's file within the maximum
 * length, and messages the handler only when the move succeeded.
 */
package us.renbenix.edit.sdk.base.controller;

/**
 * Redo: the next step becomes the current one.
 */
final class NextStepTask implements Runnable {
    private PGEditController controller;

    NextStepTask(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // When toNextStep returns false, nothing is reloaded and no message is sent.
        if (controller.mStepManager.toNextStep()) {
            controller.mBitmapManager.load(controller.mStepManager.getCurrentStep().getPath(), controller.mPhotoSizeManager.getMaxLength());
            controller.mHandler.sendEmptyMessage(PGEditController.SHOW_PHOTO_FOR_STEP);
        }
    }
}
