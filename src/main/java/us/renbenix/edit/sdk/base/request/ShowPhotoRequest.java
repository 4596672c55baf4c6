/*
 * Carries what the GL view needs to draw a preview: the bitmap input, the bean that says how to
 * make it, and the size to draw it at. When it is set, SdkManager reads it in place of the file
 * request's path and bean, and renderEffect replaces only its bean.
 */
package us.renbenix.edit.sdk.base.request;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;

/**
 * A photo to draw on the GL view, at the given size.
 */
public class ShowPhotoRequest {
    private Bitmap mBitmap;
    private MakePhotoBean mBean;
    private int mWidth;
    private int mHeight;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBean(MakePhotoBean bean) {
        mBean = bean;
    }

    public MakePhotoBean getBean() {
        return mBean;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
