/*
 * Starts the editor activity for one photo with startActivityForResult and wraps its result. The
 * single shared instance keeps the last request's activity, class and paths in fields. On the
 * first run the effects are installed on a background thread while a progress dialog shows. The
 * outcome is posted back to the calling thread, recorded in EditSettings only on success, and
 * passed to the listener as 0 or 1.
 */
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import us.renbenix.edit.sdk.base.utils.ProgressListener;
import us.renbenix.edit.sdk.core.install.EffectInstaller;

/**
 * Opens the editor for one photo and reads its result. The first edit installs the effects of the
 * assets first, behind a progress dialog.
 */
public class PGEditSDK {
    /**
     * The editor activity is started with this request code, so the caller's onActivityResult can
     * tell its result apart.
     */
    private static final int REQUEST_CODE = 50016;

    private static PGEditSDK sInstance;

    /**
     * Package-private so EditProgressDialog can null it on dismiss.
     */
    EditProgressDialog mProgressDialog;
    Activity mActivity;
    Class mClazz;
    String mFilePath;
    private String mOutputPath;

    public static synchronized PGEditSDK instance() {
        if (null == sInstance) {
            sInstance = new PGEditSDK();
        }
        return sInstance;
    }

    public void startEdit(Activity activity, Class<?> activityClass, String inputPath, String outputPath) {
        mActivity = activity;
        mClazz = activityClass;
        mFilePath = inputPath;
        mOutputPath = outputPath;

        // The installer and the settings get the application context, since the install can still
        // be running after the activity is gone.
        final Context context = activity.getApplicationContext();
        final EffectInstaller installer = EffectInstaller.getInstance();
        installer.setContext(context);
        // After one successful install the editor opens at once, with no dialog or thread.
        if (EditSettings.isEffectInstalled(context)) {
            startEditInternal(activity, activityClass, inputPath);
            return;
        }

        final ProgressListener listener = new EditSdkProgressListener(this);
        // The Handler binds to the calling thread's looper, normally the UI thread, so the posted
        // Runnable runs there and may touch the dialog.
        final Handler handler = new Handler();
        listener.showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                // The blocking install runs on the new thread, not the caller's.
                final boolean installed = installer.installDefault();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mProgressDialog) {
                            mProgressDialog.dismiss();
                        }
                        // Only success is recorded, so a failed install is tried again on the next
                        // startEdit.
                        if (installed) {
                            EditSettings.markEffectInstalled(context);
                        }
                        // The listener gets 0 for success and 1 for failure.
                        listener.onEditResult(installed ? 0 : 1);
                    }
                });
            }
        }.start();
    }

    void startEditInternal(Activity activity, Class clazz, String filePath) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("input", filePath);
        intent.putExtra("output_file", mOutputPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads the output_file extra, the key under which startEditInternal passed the requested
     * output path. It returns null when the editor set no such extra.
     */
    public PGEditResult handleEditResult(Intent data) {
        return new PGEditResult(data.getStringExtra("output_file"));
    }
}
