/*
 * Holds the output photo path that PGEditSDK.handleEditResult reads from the editor's result
 * intent.
 */
package us.renbenix.edit.sdk.base;

public class PGEditResult {
    private String mReturnPhotoPath;

    PGEditResult(String returnPhotoPath) {
        mReturnPhotoPath = returnPhotoPath;
    }

    public String getReturnPhotoPath() {
        return mReturnPhotoPath;
    }
}
