/*
 * The editor's about box: a title, a description and an OK button, all built on the controller's
 * activity.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.velviren.showfunny.R;

/**
 * About the editor.
 */
final class AboutDialog extends AlertDialog {
    AboutDialog(PGEditController controller) {
        super(controller.mActivity);
        setTitle(R.string.pg_sdk_edit_about);
        setMessage(controller.mActivity.getString(R.string.pg_sdk_edit_about_desc));
        // With a null listener, pressing OK just dismisses the dialog.
        setButton(BUTTON_POSITIVE, controller.mActivity.getString(R.string.pg_sdk_edit_ok), (DialogInterface.OnClickListener) null);
    }
}
