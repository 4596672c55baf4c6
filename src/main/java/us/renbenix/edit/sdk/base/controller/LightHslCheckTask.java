package us.renbenix.edit.sdk.base.controller;

import android.content.Context;
import android.os.Handler;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditSettings;
import us.renbenix.edit.sdk.base.manager.SdkManager;

/**
 * Tries the light HSL effect on a one-pixel image, records whether the renderer makes it, then
 * stops the manager it ran on.
 */
final class LightHslCheckTask extends PGRendererMethod {
    private Context mContext;
    private Handler mHandler;
    private SdkManager mSdkManager;

    LightHslCheckTask(Context context, Handler handler, SdkManager sdkManager) {
        mContext = context;
        mHandler = handler;
        mSdkManager = sdkManager;
    }

    @Override
    public void rendererAction() {
        boolean supported = setImageFromARGB(0, new int[]{0xff808080}, 1, 1) && setEffect("Effect=LightHSL") && make();
        EditSettings.markLightHslChecked(mContext, supported);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSdkManager.stop();
            }
        });
    }
}
