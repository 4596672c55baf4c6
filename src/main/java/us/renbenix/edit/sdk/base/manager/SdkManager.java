/*
 * Runs photo-making work either on an off-screen PGImageSDK, for files, or on the GL view, for
 * previews. start must be called before runTask or makePhoto, and stop releases the SDK.
 * showFirstPhoto must come before renderEffect, because it keeps the request that later previews
 * reuse. MakePhotoMethod carries one request to the renderer: it feeds in the input with the
 * bean's rotation, crop, texture, effect and parameters and makes the image. It then either draws
 * the image on the screen, or writes a JPEG, adds EXIF data, announces the file to the media
 * scanner and calls back.
 */
package us.renbenix.edit.sdk.base.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;

import java.util.Map;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.request.MakePhotoRequest;
import us.renbenix.edit.sdk.base.request.ShowPhotoRequest;
import us.renbenix.edit.sdk.core.effect.db.EftParamDao;
import us.renbenix.edit.sdk.core.utils.Exif;

/**
 * The renderer of the editor: photos are made off the screen by a PGImageSDK, which runs while the
 * editor is resumed, and drawn on the GL view.
 */
public class SdkManager {
    private Context mContext;
    private PGGLSurfaceView mSurfaceView;
    /**
     * Null until start and again after stop; runTask and makePhoto need it set.
     */
    private PGImageSDK mImageSDK;
    /**
     * The last request shown; renderEffect swaps its bean in place, so later previews reuse this
     * one object.
     */
    private MakePhotoRequest mShowRequest;

    public SdkManager(Context context, PGGLSurfaceView surfaceView) {
        mContext = context;
        mSurfaceView = surfaceView;
    }

    public SdkManager(Context context) {
        this(context, null);
    }

    public void start() {
        // Repeated start calls keep the same SDK.
        if (null == mImageSDK) {
            mImageSDK = new PGImageSDK(mContext, null, null);
        }
    }

    public void stop() {
        if (null != mImageSDK) {
            // Released and cleared, so a later start makes a fresh SDK.
            mImageSDK.destroySDK();
            mImageSDK = null;
        }
    }

    public void runTask(PGRendererMethod task) {
        mImageSDK.renderAction(task);
    }

    /**
     * Makes the request's file; its callback hears the result on the renderer's thread.
     */
    public void makePhoto(MakePhotoRequest request) {
        mImageSDK.renderAction(new MakePhotoMethod(request));
    }

    public void showFirstPhoto(MakePhotoRequest request) {
        mShowRequest = request;
        // Drawn by the GL view's renderer, so a surface view must have been given; the
        // one-argument constructor leaves it null.
        mSurfaceView.renderAction(new MakePhotoMethod(request));
    }

    /**
     * Draws the photo last shown on the GL view again, made as the bean asks.
     */
    public void renderEffect(MakePhotoBean bean) {
        // Needs an earlier showFirstPhoto whose request has a show request; only the bean changes,
        // while the bitmap and size stay the same.
        mShowRequest.getShowRequest().setBean(bean);
        mSurfaceView.renderAction(new MakePhotoMethod(mShowRequest));
    }

    private static final class MakePhotoMethod extends PGRendererMethod {
        private MakePhotoRequest mRequest;

        MakePhotoMethod(MakePhotoRequest request) {
            mRequest = request;
        }

        @Override
        public void rendererAction() {
            ShowPhotoRequest show = mRequest.getShowRequest();
            // A show request supplies its own bean and bitmap as input; otherwise the file
            // request's bean and source path are used.
            MakePhotoBean bean = null == show ? mRequest.getBean() : show.getBean();
            Object input = null == show ? mRequest.getSrcPath() : show.getBitmap();
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", bean.getRotate());
            bundle.putSerializable("input_adjust_rect", bean.getCrop());

            // The input and the bundle's rotation and crop are passed to the wrapper made for that
            // input.
            boolean ok = EftParamDao.createWrapper(input).apply(this, input, bundle);
            // A texture is loaded only when the bean names one.
            if (ok && null != bean.getTexturePath()) {
                ok = setSupportImageFromPNGPath(bean.getTextureIndex(), bean.getTexturePath());
            }
            // Each stage runs only while ok is still true, so the first failure skips the rest;
            // parameters are sent as "key=value" under the bean's gpu command.
            ok = ok && setEffect(bean.getGpuCmd());
            for (Map.Entry<String, String> param : bean.getGpuParams().entrySet()) {
                ok = ok && setEffectParams(bean.getGpuCmd(), param.getKey() + "=" + param.getValue());
            }
            ok = ok && make();
            // A preview is drawn at the show request's size and the method returns: ok is not
            // checked, no file is written and no callback is called.
            if (null != show) {
                getMakedImage2Screen(0, 0, 0, show.getWidth(), show.getHeight());
                return;
            }

            String dstPath = mRequest.getDstPath();
            // Written at JPEG quality 95.
            ok = ok && getMakedImage2JpegFile(dstPath, 95);
            // EXIF data is added and the media scan is run only after a successful write.
            if (ok && null != mRequest.getExifData()) {
                Exif.saveExifData(dstPath, mRequest.getExifData());
            }
            if (ok && null != mRequest.getContext()) {
                MediaScannerConnection.scanFile(mRequest.getContext(), new String[]{dstPath}, null, null);
            }
            // For a file request the callback hears the outcome, success or failure, on the
            // renderer's thread.
            mRequest.getCallback().onMakeResult(mRequest, ok);
        }
    }
}
