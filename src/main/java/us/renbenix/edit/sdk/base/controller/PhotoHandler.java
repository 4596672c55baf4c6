/*
 * Turns the result codes that photo tasks post into UI work on the looper thread this handler was
 * made on: showing the first photo, showing a new step's photo, finishing a save, or reporting a
 * failure. Each case reads the controller's shared managers and view, so those fields must be set
 * before any code is posted. The callbacks in this package only post codes here and leave all view
 * changes to handleMessage.
 */
package us.renbenix.edit.sdk.base.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.velviren.showfunny.R;

/**
 * Shows on the UI thread what the photo tasks and callbacks report.
 */
final class PhotoHandler extends Handler {
    private PGEditController controller;

    PhotoHandler(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        PGEditController c = controller;
        switch (msg.what) {
            case PGEditController.SET_FIRST_SHOW_PHOTO:
                c.showFirstImageViewPhoto();
                c.showFirstGLSurfaceView();
                c.refreshStep();
                break;
            case PGEditController.SHOW_PHOTO_FOR_STEP:
                // Sizes the image view from the bitmap that SaveEffectCallback loaded just before
                // posting this code, fitted to the screen area by PhotoSizeManager.
                c.mPhotoSizeManager.setImageSize(c.mBitmapManager.viewBitmap.getWidth(), c.mBitmapManager.viewBitmap.getHeight());
                c.mEditView.setImageViewLayoutParam(c.mPhotoSizeManager.getImageViewWidth(), c.mPhotoSizeManager.getImageViewHeight());
                c.mEditView.setImageViewPhoto(c.mBitmapManager.viewBitmap);
                c.showFirstGLSurfaceView();
                c.refreshStep();
                c.mEditView.hideProgress();
                break;
            case PGEditController.SAVE_PHOTO_SUCCESS_FINISH:
                c.savePhotoSuccessFinish(msg);
                break;
            case PGEditController.MAKE_PHOTO_FAIL:
                c.mEditView.hideProgress();
                Toast.makeText(c.mActivity, R.string.pg_sdk_edit_make_photo_fail, Toast.LENGTH_SHORT).show();
                break;
            case PGEditController.SHOW_FIRST_FAIL:
            case PGEditController.SHOW_FIRST_FAIL_FOR_SDCARD:
                // Both failures share this path; only the message differs, the storage message
                // being for SHOW_FIRST_FAIL_FOR_SDCARD.
                Toast.makeText(c.mActivity, msg.what == PGEditController.SHOW_FIRST_FAIL ? R.string.pg_sdk_edit_first_show_fail
                        : R.string.pg_sdk_edit_no_storage, Toast.LENGTH_SHORT).show();
                // Result 1 reports the failure to the activity that started the editor before it
                // closes.
                c.mActivity.setResult(1);
                c.mActivity.finish();
                break;
        }
    }
}
