/*
 * Runs the CPU skin-soften engine for one effect config. Picture size and face area are parsed
 * from the config params to initialize the engine, then it runs with soften and contrast
 * strengths. Once initialization has succeeded, the engine is always destroyed afterwards.
 */
package us.renbenix.edit.sdk.core.tiltshift;

import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.RenderTask;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class SkinSoftenEffect implements EffectProcessor {
    @Override
    public final boolean run(RenderTask renderTask, Object data) {
        EffectConfig effectConfig = (EffectConfig) data;
        // Init CPU skin soften engine.
        String pictureWidthStr = ((EffectParam) effectConfig.params.get("PictureWidth")).value;
        int pictureWidth = Integer.parseInt(pictureWidthStr.trim());

        String pictureHeightStr = ((EffectParam) effectConfig.params.get("PictureHeight")).value;
        int pictureHeight = Integer.parseInt(pictureHeightStr.trim());

        String faceAreaStr = ((EffectParam) effectConfig.params.get("faceArea")).value;
        // faceArea is read as "left,top,right,bottom". For example, "10, 20, 110, 220" yields 10,
        // 20, 110, 220. Fewer than four parts throws ArrayIndexOutOfBoundsException.
        String[] faceArea = faceAreaStr.trim().split(",");
        int faceAreaLeft = Integer.parseInt(faceArea[0].trim());
        int faceAreaTop = Integer.parseInt(faceArea[1].trim());
        int faceAreaRight = Integer.parseInt(faceArea[2].trim());
        int faceAreaBottom = Integer.parseInt(faceArea[3].trim());

        if (!renderTask.initCpuSkinSoftenEngine(pictureWidth, pictureHeight, faceAreaLeft, faceAreaTop, faceAreaRight, faceAreaBottom)) {
            SdkLog.e("", "Init cpu skin engine failed!");
            return false;
        }

        // The finally block destroys the engine on every path after a successful init, including a
        // failed run or a parse exception.
        try {
            String softenStrengthStr = ((EffectParam) effectConfig.params.get("SoftenStrength")).value;
            // Unlike the size values, the strengths are parsed without trimming, so surrounding
            // spaces throw NumberFormatException.
            int softenStrength = Integer.parseInt(softenStrengthStr);
            String contrastStrengthStr = ((EffectParam) effectConfig.params.get("ContrastStrength")).value;
            int contrastStrength = Integer.parseInt(contrastStrengthStr);
            // Run CPU skin soften engine.
            if (!renderTask.runCpuSkinSoftenEngine(softenStrength, contrastStrength)) {
                SdkLog.e("", "Run cpu skin engine failed!");
                return false;
            }
        } finally {
            // Destroy CPU skin soften engine.
            renderTask.destroyCpuSkinSoftenEngine();
        }

        return true;
    }
}
