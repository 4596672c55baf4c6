/*
 * Handles progress events for a pending PGEditSDK edit. showProgressDialog creates an
 * EditProgressDialog, stores it on the SDK and shows it. onEditResult starts the stored activity,
 * class and path edit on result 0, and clears those three fields on any other result.
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.edit.sdk.base.utils.ProgressListener;

final class EditSdkProgressListener implements ProgressListener {
    private PGEditSDK editSdk;

    EditSdkProgressListener(PGEditSDK sdk) {
        editSdk = sdk;
    }

    @Override
    public final void showProgressDialog() {
        editSdk.mProgressDialog = new EditProgressDialog(editSdk, editSdk.mActivity);
        editSdk.mProgressDialog.show();
    }

    @Override
    public final void onEditResult(int result) {
        if (result == 0) {
            editSdk.startEditInternal(editSdk.mActivity, editSdk.mClazz, editSdk.mFilePath);
        } else {
            // drop the pending edit request
            editSdk.mActivity = null;
            editSdk.mClazz = null;
            editSdk.mFilePath = null;
        }
    }
}
