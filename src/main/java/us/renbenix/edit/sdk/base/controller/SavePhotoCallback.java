/*
 * Maps the result of making the final photo to SAVE_PHOTO_SUCCESS_FINISH or MAKE_PHOTO_FAIL and
 * posts it, so the handler does the UI work on its own thread.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.request.MakePhotoRequest;

/**
 * The edited photo is saved, or could not be made.
 */
final class SavePhotoCallback implements MakePhotoRequest.Callback {
    private PGEditController controller;

    SavePhotoCallback(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onMakeResult(MakePhotoRequest request, boolean success) {
        controller.mHandler.sendEmptyMessage(success ? PGEditController.SAVE_PHOTO_SUCCESS_FINISH : PGEditController.MAKE_PHOTO_FAIL);
    }
}
