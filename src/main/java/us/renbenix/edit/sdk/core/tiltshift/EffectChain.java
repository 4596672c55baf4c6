/*
 * Runs a list of effect configs one after another. Each config gets its own processor from
 * EffectFactory, and after each success the result image is copied back into input slot 0. This
 * lets the next effect work on the output of the one before it.
 */
package us.renbenix.edit.sdk.core.tiltshift;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.render.RenderTask;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class EffectChain implements EffectProcessor {
    @Override
    public boolean run(RenderTask renderTask, Object data) {
        return runList(renderTask, (List) data);
    }

    public boolean runList(RenderTask renderTask, List effectList) {
        EffectFactory effectFactory = new EffectFactory();
        boolean saveResult = false;
        for (int i = 0; i < effectList.size(); i++) {
            EffectConfig effectConfig = (EffectConfig) effectList.get(i);
            // Passing false asks for step processors, so TiltShift_All configs get a
            // TiltShiftSharpenStep rather than a TiltShiftEffect.
            EffectProcessor effectProcessor = effectFactory.createEffect(effectConfig, false);
            SdkLog.i("", "Process effect:" + effectConfig.gpuCmd);
            // A failed effect does not stop the loop; the next effect runs on whatever input slot
            // 0 still holds.
            boolean isSuccess = effectProcessor.run(renderTask, effectConfig);
            if (isSuccess) {
                // Returns true if any effect succeeded. For example, with three effects where the
                // second fails, the third runs on the first one's output and the method returns
                // true.
                saveResult = isSuccess;
                // Feed the result to the next effect as its input.
                if (i < effectList.size() - 1) {
                    // Skipped for the last effect, so its result stays in the result image for the
                    // output extractors.
                    renderTask.setResultImageToInput(0);
                }
            }
        }

        return saveResult;
    }
}
