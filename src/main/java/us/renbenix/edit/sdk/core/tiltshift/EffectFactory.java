/*
 * Chooses an EffectProcessor from the effect data. A single EffectConfig selects a per-effect
 * processor, and a List selects a list processor. The createRunner flag chooses between the
 * one-pass and the step-by-step variant.
 */
package us.renbenix.edit.sdk.core.tiltshift;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectConfig;

public final class EffectFactory {
    public static EffectProcessor createEffect(Object effectData, boolean createRunner) {
        EffectProcessor effectProcessor = null;

        if (effectData instanceof EffectConfig) {
            EffectConfig effectConfig = (EffectConfig) effectData;
            // packageKey is checked before key, so a TiltShift_All config never reaches the
            // CPUSkinSoften test.
            if (effectConfig.packageKey != null && effectConfig.packageKey.equals("TiltShift_All")) {
                if (createRunner) {
                    effectProcessor = new TiltShiftEffect();
                } else {
                    effectProcessor = new TiltShiftSharpenStep();
                }
            } else if (effectConfig.key != null && effectConfig.key.equals("CPUSkinSoften")) {
                // CPUSkinSoften and the default SingleEffectRunner are returned whatever
                // createRunner is.
                effectProcessor = new SkinSoftenEffect();
            } else {
                effectProcessor = new SingleEffectRunner();
            }
        } else if (effectData instanceof List) {
            if (createRunner) {
                effectProcessor = new BatchEffectRunner();
            } else {
                effectProcessor = new EffectChain();
            }

        }

        // Null for any data that is neither an EffectConfig nor a List, including null data.
        return effectProcessor;
    }
}
