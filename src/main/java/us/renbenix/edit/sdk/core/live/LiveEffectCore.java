/*
 * Feeds live camera frames into a RenderController and draws them with a list of effects onto the
 * surface view given through setSurfaceView. A frame arrives either as a GL texture with its id or
 * as a YUV420SP byte array. Every path follows the same order. It first sets the image input
 * (preview size, texture id or byte format, and an optional crop rect from PGAdjust). It then sets
 * the display rect and the "mirror" value, and finally calls renderToView with the effects. The
 * public prepareEffects overloads turn PGAbsEffect objects into render effects and draw into the
 * full view rect. The private variants without an adjust argument instead fit the frame into the
 * view with computeDisplayRect.
 */
package us.renbenix.edit.sdk.core.live;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdjust;
import us.renbenix.edit.sdk.core.render.RenderController;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class LiveEffectCore implements LiveEffectApi {
    private static PGRect createPosRect() {
        return null;
    }

    private PGRect posRect;

    /**
     * One controller is reused for every frame; each call sets its inputs again before rendering.
     */
    private RenderController renderController = new RenderController();

    /**
     * Null until setSurfaceView runs; each render call passes it to renderToView.
     */
    private PGGLSurfaceView surfaceView;

    /**
     * Fits a w by h frame inside a wd by wh view while keeping its ratio, and centres it.
     * Landscape view example: w=640, h=480, wd=1000, wh=500 gives a ratio of 1.333 below 2. The
     * width becomes (int)(1.333*500)=666, the height 500, and x=(1000-666)>>1=167, so the result
     * is Rect(167,0,833,500).
     */
    private static Rect computeDisplayRect(int w, int h, int wd, int wh) {
        Rect result = new Rect();
        float originalScale = w / ((float) h);
        int newWidth = 0;
        int newHeight = 0;
        if (wd > wh) {
            if (((float) wd) / wh > originalScale) {
                newWidth = (int) (originalScale * wh);
                newHeight = wh;
            } else {
                newHeight = (int) (wd / originalScale);
                newWidth = wd;
            }
        } else {
            // For a portrait view the frame ratio is applied as height over width. With the same
            // 640 by 480 frame in a 500 by 1000 view, the height becomes 666 and the width 500,
            // giving Rect(0,167,500,833).
            if (((float) wh) / wd > originalScale) {
                newHeight = (int) (originalScale * wd);
                newWidth = wd;
            } else {
                newWidth = (int) (wh / originalScale);
                newHeight = wh;
            }
        }
        // 居中
        int x = (wd - newWidth) >> 1;
        int y = (wh - newHeight) >> 1;
        result.left = x;
        result.top = y;
        result.right = newWidth + x;
        result.bottom = newHeight + y;
        return result;
    }

    /**
     * Each element must be a PGAbsEffect, or the cast throws ClassCastException. Order is kept,
     * because renderToView receives the effects in this order.
     */
    private static List buildRenderEffects(Object[] effects) {
        List renderEffects = new ArrayList();
        for (Object object : effects) {
            PGAbsEffect effect = (PGAbsEffect) object;
            renderEffects.add(effect.buildRenderEft());
            SdkLog.i("PGEditCoreApi", "Add effect:" + effect.getEffectKey());
        }
        return renderEffects;
    }

    /**
     * Texture input letterboxed with computeDisplayRect. The degree argument is passed under the
     * "mirror" key.
     */
    private void renderTexture(SurfaceTexture texture, int texId, int tw, int th, int ww, int wh, int degree, List renderEffects) {
        // 输入图像源
        Bundle bundle = new Bundle();
        bundle.putInt("preview_width", tw);
        bundle.putInt("preview_height", th);
        bundle.putInt("texture_id", texId);
        renderController.setImageInputWithBundle(texture, bundle);
        Rect size = computeDisplayRect(tw, th, ww, wh);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("mirror", degree);
        // 输入图像源 图像显示相关 数据范围是像素坐标
        renderController.setByteInputWithBundle(size, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEffects);
    }

    /**
     * Texture input drawn into the full view rect. The crop rect is added only when an adjust
     * object is given.
     */
    private void renderTextureWithAdjust(SurfaceTexture texture, int texId, int tw, int th, int ww, int wh, int degree, List renderEftList, PGAdjust adjust) {
        // 输入图像源
        Bundle bundle = new Bundle();
        bundle.putInt("preview_width", tw);
        bundle.putInt("preview_height", th);
        bundle.putInt("texture_id", texId);
        if (adjust != null) {
            bundle.putSerializable("input_adjust_rect", adjust.getCropRect());
        }
        renderController.setImageInputWithBundle(texture, bundle);

        // 输入图像源 图像显示相关 数据范围是像素坐标
        Bundle bundle2 = new Bundle();
        Rect rect = new Rect(0, 0, ww, wh);
        bundle2.putInt("mirror", degree);
        renderController.setByteInputWithBundle(rect, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEftList);
    }

    /**
     * Public texture entry point. It builds the render effects from the given objects, then draws
     * them into the full view rect in the same order as renderTextureWithAdjust.
     */
    public final void prepareEffects(SurfaceTexture texture, int texId, int tw, int th, int ww, int wh, int degree, Object[] renderEffects, PGAdjust adjust) {
        SdkLog.i("PGEditCoreApi", "Prepare effect for live");
        List renderEffectList = buildRenderEffects(renderEffects);

        // 输入图像源
        Bundle bundle = new Bundle();
        bundle.putInt("preview_width", tw);
        bundle.putInt("preview_height", th);
        bundle.putInt("texture_id", texId);
        if (null != adjust) {
            bundle.putSerializable("input_adjust_rect", adjust.getCropRect());
        }
        renderController.setImageInputWithBundle(texture, bundle);

        // 输入图像源 图像显示相关 数据范围是像素坐标
        Bundle bundle2 = new Bundle();
        Rect rect = new Rect(0, 0, ww, wh);
        bundle2.putInt("mirror", degree);
        renderController.setByteInputWithBundle(rect, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEffectList);
    }

    /**
     * Byte-array input has no texture id. The image_format string tells the controller to read the
     * bytes as YUV420SP. The frame is letterboxed with computeDisplayRect.
     */
    private void renderBytes(byte[] bytes, int tw, int th, int ww, int wh, int degree, List renderEffects) {
        // 输入图像源
        Bundle args = new Bundle();
        args.putInt("preview_width", tw);
        args.putInt("preview_height", th);
        // byte[] 数据格式是YUV420SP
        args.putString("image_format", "input_format_bytes_yuv420sp");
        renderController.setImageInputWithBundle(bytes, args);

        Rect size = computeDisplayRect(tw, th, ww, wh);

        // 输入图像源 图像显示相关 数据范围是像素坐标
        Bundle bundle2 = new Bundle();
        bundle2.putInt("mirror", degree);
        renderController.setByteInputWithBundle(size, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEffects);
    }

    /**
     * Byte-array input drawn into the full view rect, with an optional crop rect.
     */
    private void renderBytesWithAdjust(byte[] bytes, int tw, int th, int ww, int wh, int degree, List renderEffects, PGAdjust adjust) {
        // 输入图像源
        Bundle bundle = new Bundle();
        bundle.putInt("preview_width", tw);
        bundle.putInt("preview_height", th);
        // byte[] 数据格式是YUV420SP
        bundle.putString("image_format", "input_format_bytes_yuv420sp");
        if (adjust != null) {
            bundle.putSerializable("input_adjust_rect", adjust.getCropRect());
        }
        renderController.setImageInputWithBundle(bytes, bundle);

        // 输入图像源 图像显示相关 数据范围是像素坐标
        Bundle bundle2 = new Bundle();
        Rect rect = new Rect(0, 0, ww, wh);
        bundle2.putInt("mirror", degree);
        renderController.setByteInputWithBundle(rect, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEffects);
    }

    /**
     * Public byte-array entry point. It builds the render effects from the given objects, then
     * draws them into the full view rect in the same order as renderBytesWithAdjust.
     */
    public final void prepareEffects(byte[] bytes, int tw, int th, int ww, int wh, int degree, Object[] renderEffects, PGAdjust adjust) {
        SdkLog.i("PGEditCoreApi", "Prepare effect for live");
        List renderEffectList = buildRenderEffects(renderEffects);

        // 输入图像源
        Bundle bundle = new Bundle();
        bundle.putInt("preview_width", tw);
        bundle.putInt("preview_height", th);
        // byte[] 数据格式是YUV420SP
        bundle.putString("image_format", "input_format_bytes_yuv420sp");
        if (null != adjust) {
            bundle.putSerializable("input_adjust_rect", adjust.getCropRect());
        }
        renderController.setImageInputWithBundle(bytes, bundle);

        // 输入图像源 图像显示相关 数据范围是像素坐标
        Bundle bundle2 = new Bundle();
        Rect rect = new Rect(0, 0, ww, wh);
        bundle2.putInt("mirror", degree);
        renderController.setByteInputWithBundle(rect, bundle2);

        // 滤镜渲染
        renderController.renderToView(surfaceView, renderEffectList);
    }

    /**
     * Does nothing; the controller and surface view are kept as they are.
     */
    @Override
    public final void reset() {
    }

    /**
     * Must be called before any prepareEffects call, because rendering targets this view.
     */
    public final void setSurfaceView(PGGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
}
