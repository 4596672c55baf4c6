/*
 * A progress dialog for loading that the user can't cancel. When it is dismissed it clears
 * PGEditSDK's reference to it, so the SDK's null check never dismisses it a second time.
 */
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import cn.velviren.showfunny.R;

/**
 * Shown while the effects are installed before the editor opens.
 */
public class EditProgressDialog extends ProgressDialog {

    public EditProgressDialog(final PGEditSDK sdk, Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.pg_sdk_edit_loading));
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on every dismiss, whoever dismissed it.
                sdk.mProgressDialog = null;
            }
        });
    }
}
