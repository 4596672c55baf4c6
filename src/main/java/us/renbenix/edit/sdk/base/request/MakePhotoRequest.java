package us.renbenix.edit.sdk.base.request;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.manager.StepEffect;

/**
 * A photo to make: from a file into a JPEG file, or (with a show request) onto the GL view.
 */
public class MakePhotoRequest {
    public interface Callback {
        void onMakeResult(MakePhotoRequest request, boolean success);
    }

    private String mSrcPath;
    private String mDstPath;
    private MakePhotoBean mBean;
    private Callback mCallback;
    private Map<String, String> mExifData;
    private Bundle mExtras;
    private Context mContext;
    private ShowPhotoRequest mShowRequest;
    private StepEffect mStepEffect;

    void set(String srcPath, String dstPath, MakePhotoBean bean, Callback callback, Map<String, String> exifData,
             Bundle extras, Context context) {
        mSrcPath = srcPath;
        mDstPath = dstPath;
        mBean = bean;
        mCallback = callback;
        mExifData = exifData;
        mExtras = extras;
        mContext = context;
    }

    public String getSrcPath() {
        return mSrcPath;
    }

    public String getDstPath() {
        return mDstPath;
    }

    public MakePhotoBean getBean() {
        return mBean;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * The EXIF tags the made file gets, or null for none.
     */
    public Map<String, String> getExifData() {
        return mExifData;
    }

    /**
     * The context to announce the made file to the media store with, or null (step files).
     */
    public Context getContext() {
        return mContext;
    }

    public void setShowRequest(ShowPhotoRequest showRequest) {
        mShowRequest = showRequest;
    }

    public ShowPhotoRequest getShowRequest() {
        return mShowRequest;
    }

    public void setStepEffect(StepEffect stepEffect) {
        mStepEffect = stepEffect;
    }

    public StepEffect getStepEffect() {
        return mStepEffect;
    }
}
