/*
 * Loads an external GL texture as the renderer's input image and then optionally rotates,
 * size-limits or crops it, based on keys read from the Bundle. The texture id and preview size go
 * to setImageFromTexture first; adjustImage runs only after that succeeds, because it works on the
 * image just set at slot 0. Each stage logs its elapsed milliseconds.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class TextureInput implements ImageInput {
    /**
     * Runs the same steps as apply, from the same Bundle keys, as a static call.
     */
    private static boolean setImageFromBundle(PGRendererMethod rendererMethod, Bundle extraData) {
        long startClearCleanInput = System.currentTimeMillis();

        SdkLog.i("111111111", "setInputImage: updateTexImage");

        SdkLog.i("22222222", "Set clean color time:" + (System.currentTimeMillis() - startClearCleanInput));

        long startGetTextureId = System.currentTimeMillis();
        // Bundle.getInt returns 0 for an absent key, so a missing texture_id or preview size
        // reaches the renderer as 0 rather than failing here.
        int textureId = extraData.getInt("texture_id");
        int previewWidth = extraData.getInt("preview_width");
        int previewHeight = extraData.getInt("preview_height");

        SdkLog.i("22222222", "Get width height time:" + (System.currentTimeMillis() - startGetTextureId)
                + "/" + previewWidth + "/" + previewHeight);

        long startSetImageTime = System.currentTimeMillis();
        // Slot 0 is the input slot that every adjustImage call below modifies, so a failure here
        // must return early instead of adjusting an empty slot.
        boolean result = rendererMethod.setImageFromTexture(0, textureId, previewWidth, previewHeight, false);

        SdkLog.i("22222222", "Set Image time:" + (System.currentTimeMillis() - startSetImageTime));
        if (!result) {
            SdkLog.e("", "Set image from texture failed:" + textureId);
            return false;
        }

        long startAdjustTime = System.currentTimeMillis();
        int rotateAngle = extraData.getInt("orientation", 0);
        int maxLength = extraData.getInt("max_length", 0);
        // getSerializable returns null when input_adjust_rect is absent, and the null passes
        // through to adjustImage unchanged.
        PGRect adjustRect = (PGRect) extraData.getSerializable("input_adjust_rect");
        // Rotate, limit to the max length or crop the input image as requested.
        if (rotateAngle != 0) {
            // The second argument is true only for quarter turns: 90 or 270 give true, 180 gives
            // false. In this branch max_length is passed as 0, so it is ignored whenever a
            // rotation is requested.
            result = rendererMethod.adjustImage(0, rotateAngle % 180 != 0, rotateAngle, adjustRect, false, false, 0, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        } else if (maxLength != 0) {
            result = rendererMethod.adjustImage(0, false, 0, adjustRect, false, false, maxLength, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        } else if (adjustRect != null) {
            // Reached only when orientation and max_length are both 0, so this call passes
            // maxLength as 0 and only crops to adjustRect.
            result = rendererMethod.adjustImage(0, false, 0, adjustRect, false, false, maxLength, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        }

        SdkLog.i("22222222", "Adjust Image time:" + (System.currentTimeMillis() - startAdjustTime));

        // If no branch ran, result is still the true from setImageFromTexture, so only an
        // adjustImage failure reaches this log.
        if (!result) {
            SdkLog.e("", "Set image from texture failed:" + textureId);
        }

        return result;
    }

    /**
     * Reads texture_id, preview_width and preview_height from extraData; the data argument is not
     * read. Returns false if the texture cannot be set, else the result of the last renderer call made.
     */
    @Override
    public final boolean apply(PGRendererMethod rendererMethod, Object data, Bundle extraData) {
        long startClearCleanInput = System.currentTimeMillis();

        SdkLog.i("111111111", "setInputImage: updateTexImage");

        SdkLog.i("22222222", "Set clean color time:" + (System.currentTimeMillis() - startClearCleanInput));

        long startGetTextureId = System.currentTimeMillis();
        int textureId = extraData.getInt("texture_id");
        int previewWidth = extraData.getInt("preview_width");
        int previewHeight = extraData.getInt("preview_height");

        SdkLog.i("22222222", "Get width height time:" + (System.currentTimeMillis() - startGetTextureId)
                + "/" + previewWidth + "/" + previewHeight);

        long startSetImageTime = System.currentTimeMillis();
        boolean result = rendererMethod.setImageFromTexture(0, textureId, previewWidth, previewHeight, false);

        SdkLog.i("22222222", "Set Image time:" + (System.currentTimeMillis() - startSetImageTime));
        if (!result) {
            SdkLog.e("", "Set image from texture failed:" + textureId);
            return false;
        }

        long startAdjustTime = System.currentTimeMillis();
        int rotateAngle = extraData.getInt("orientation", 0);
        int maxLength = extraData.getInt("max_length", 0);
        // Precedence is orientation, then max_length, then input_adjust_rect; each branch hands
        // the same adjustRect to adjustImage. For example, orientation 90 with max_length 1080
        // rotates and ignores the length limit.
        PGRect adjustRect = (PGRect) extraData.getSerializable("input_adjust_rect");
        // Rotate, limit to the max length or crop the input image as requested.
        if (rotateAngle != 0) {
            result = rendererMethod.adjustImage(0, rotateAngle % 180 != 0, rotateAngle, adjustRect, false, false, 0, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        } else if (maxLength != 0) {
            result = rendererMethod.adjustImage(0, false, 0, adjustRect, false, false, maxLength, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        } else if (adjustRect != null) {
            result = rendererMethod.adjustImage(0, false, 0, adjustRect, false, false, maxLength, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + rotateAngle);
            }
        }

        SdkLog.i("22222222", "Adjust Image time:" + (System.currentTimeMillis() - startAdjustTime));

        if (!result) {
            SdkLog.e("", "Set image from texture failed:" + textureId);
        }

        return result;
    }
}
