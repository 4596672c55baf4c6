package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.manager.BitmapManager;
import us.renbenix.edit.sdk.base.manager.PhotoSizeManager;
import us.renbenix.edit.sdk.base.manager.SdkManager;
import us.renbenix.edit.sdk.base.manager.StepEffect;
import us.renbenix.edit.sdk.base.manager.StepManager;
import us.renbenix.edit.sdk.base.request.MakePhotoHelper;
import us.renbenix.edit.sdk.base.request.MakePhotoRequest;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;
import us.renbenix.edit.sdk.base.view.IPGEditView;

/**
 * One tool of the editor: its panel shows its options; the chosen option is previewed and, when
 * applied, made into a new step.
 */
public abstract class BaseMenuController {
    protected Activity mActivity;
    protected PGEditMenuBean mMenuBean;
    protected IPGEditView mEditView;
    protected SdkManager mSdkManager;
    protected BitmapManager mBitmapManager;
    protected PhotoSizeManager mPhotoSizeManager;

    // how the chosen option makes the photo; null while nothing is chosen
    MakePhotoBean makePhotoBean;
    private boolean mBackHandled;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMenuBean(PGEditMenuBean menuBean) {
        mMenuBean = menuBean;
    }

    public void setEditView(IPGEditView editView) {
        mEditView = editView;
    }

    public void setSdkManager(SdkManager sdkManager) {
        mSdkManager = sdkManager;
    }

    public void setBitmapManager(BitmapManager bitmapManager) {
        mBitmapManager = bitmapManager;
    }

    public void setPhotoSizeManager(PhotoSizeManager photoSizeManager) {
        mPhotoSizeManager = photoSizeManager;
    }

    public void show() {
        mBackHandled = false;
        makePhotoBean = null;
        release();
        mEditView.showToolPanel(true);
        addOptions(mEditView.getSecondHorizontalLayout());
    }

    protected abstract void addOptions(HorizontalLayout optionRow);

    /**
     * The chosen option, as the step keeps it.
     */
    protected abstract String getStepName();

    /**
     * Makes the current step with the chosen option into a new step, then closes the panel. The
     * step's file is made upright, so the EXIF rotation of the current step is added.
     */
    public void applyEffect(StepManager stepManager, SaveEffectCallback callback) {
        if (null != makePhotoBean) {
            StepEffect stepEffect = new StepEffect(mMenuBean.getEffect(), new String[]{getStepName()});
            String srcPath = stepManager.getCurrentStep().getPath();
            makePhotoBean.setRotate(makePhotoBean.getRotate() + PGEditTools.getRotatedDegree(srcPath));
            MakePhotoRequest request = MakePhotoHelper.create(srcPath, stepManager.createStepPath(), makePhotoBean,
                    callback, System.currentTimeMillis(), null, null, null);
            request.setStepEffect(stepEffect);
            mEditView.showProgress();
            mSdkManager.makePhoto(request);
        }
        handleBack();
    }

    /**
     * Closes the panel; the photo shows without the preview.
     */
    public void handleBack() {
        mBackHandled = true;
        mEditView.showToolPanel(false);
        mEditView.setImageViewPhoto(mBitmapManager.viewBitmap);
    }

    public boolean isBackHandled() {
        return mBackHandled;
    }

    public void release() {
        mEditView.getSecondHorizontalLayout().getLinearContainer().removeAllViews();
        mEditView.getThirdHorizontalLayout().getLinearContainer().removeAllViews();
    }
}
