/*
 * A mutable description of how to render one photo. A menu controller fills it, and
 * MakePhotoHelper.create takes it into a render request. The parameter map is created with the
 * bean, so it is never null, and setting a key again replaces the earlier value.
 */
package us.renbenix.edit.sdk.base.bean;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.androidsdk.PGRect;

/**
 * How a photo is made: effect command with its parameters, texture, rotation and crop.
 */
public class MakePhotoBean {
    private String mGpuCmd;
    private Map<String, String> mGpuParams = new HashMap<String, String>();
    private int mTextureIndex;
    private String mTexturePath;
    /**
     * In degrees. BaseMenuController.applyEffect adds the source file's EXIF rotation to whatever
     * is set here before the request is made.
     */
    private int mRotate;
    /**
     * CropMenuController fills it with fractions of the width and height. It stays null until
     * setCrop is called.
     */
    private PGRect mCrop;

    public void setGpuCmd(String gpuCmd) {
        mGpuCmd = gpuCmd;
    }

    public String getGpuCmd() {
        return mGpuCmd;
    }

    public void setGpuParams(String key, String value) {
        mGpuParams.put(key, value);
    }

    public Map<String, String> getGpuParams() {
        // Returns the bean's own map rather than a copy, so changes made through it change the
        // bean.
        return mGpuParams;
    }

    public void setTextureIndex(int textureIndex) {
        mTextureIndex = textureIndex;
    }

    public int getTextureIndex() {
        return mTextureIndex;
    }

    public void setTexturePath(String texturePath) {
        mTexturePath = texturePath;
    }

    public String getTexturePath() {
        return mTexturePath;
    }

    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    public int getRotate() {
        return mRotate;
    }

    public void setCrop(PGRect crop) {
        mCrop = crop;
    }

    public PGRect getCrop() {
        return mCrop;
    }
}
