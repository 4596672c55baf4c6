package us.renbenix.edit.sdk.base.utils;

/**
 * Follows the step that runs before the editor opens; result 0 lets it open.
 */
public interface ProgressListener {
    void showProgressDialog();

    void onEditResult(int result);
}
