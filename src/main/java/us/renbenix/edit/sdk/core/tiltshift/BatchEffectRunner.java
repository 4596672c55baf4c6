/*
 * Renders a whole list of effect configs in one pass. The preCmd of every config is joined into
 * one effect command, and each config's params and first texture are set in list order. make then
 * runs a single time.
 */
package us.renbenix.edit.sdk.core.tiltshift;

import java.io.File;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EffectTexture;
import us.renbenix.edit.sdk.core.model.EffectTexture2;
import us.renbenix.edit.sdk.core.render.RenderTask;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public final class BatchEffectRunner extends EffectChain {
    @Override
    public final boolean run(RenderTask renderTask, Object data) {
        return runList(renderTask, (List) data);
    }

    @Override
    public final boolean runList(RenderTask renderTask, List effectList) {
        // Shader-cache auto clearing is turned off before the merged effect is set; if that call
        // fails, nothing else is attempted.
        if (!renderTask.setAutoClearShaderCache(false)) {
            SdkLog.e("", "Set auto clear shader cache failed");
            return false;
        }

        // Merge all effects into a single gpu command.
        StringBuilder mergedGpuCmd = new StringBuilder();
        // With two configs whose preCmd values are A and B, the command becomes
        // "Effect=A|Effect=B". An empty list yields just "Effect=".
        mergedGpuCmd.append("Effect=");

        for (int i = 0; i < effectList.size(); i++) {
            EffectConfig effectConfig = (EffectConfig) effectList.get(i);
            mergedGpuCmd.append(effectConfig.preCmd);
            if (i < effectList.size() - 1) {
                mergedGpuCmd.append("|Effect=");
            }
        }

        String gpuCmd = mergedGpuCmd.toString();

        if (!renderTask.setEffect(gpuCmd)) {
            SdkLog.e("", "Set effect failed, gpu cmd:" + gpuCmd);
            return false;
        } else {
            for (int i = 0; i < effectList.size(); i++) {
                EffectConfig effectConfig = (EffectConfig) effectList.get(i);
                // Params are applied config by config after the merged effect is set, and the
                // first rejected param aborts the batch before make runs.
                if (effectConfig.params != null && effectConfig.params.size() > 0) {
                    for (Object param : effectConfig.params.entrySet()) {
                        EffectParam effectParam = (EffectParam) ((Map.Entry) param).getValue();
                        String effectValue = effectParam.key + "=" + effectParam.value;
                        if (!renderTask.setEffectParams(effectParam.cmd, effectValue)) {
                            SdkLog.e("", "Set effect param failed, gpu cmd:"
                                    + effectParam.cmd + ", param:" + effectParam.key
                                    + ", val:" + effectParam.value);
                            return false;
                        }
                    }
                }

                if (effectConfig.texture != null) {
                    EffectTexture2 effectTexture2 = effectConfig.texture;
                    if (effectTexture2.textures != null && effectTexture2.textures.size() > 0) {
                        // Only the first texture of each config is loaded, into the slot named by
                        // its textureId.
                        EffectTexture effectTexture = (EffectTexture) effectTexture2.textures.get(0);
                        String textureName = effectTexture.fileName.toLowerCase();
                        String texturePath = effectTexture.directory + File.separator + effectTexture.fileName;
                        // The match ignores case, so "Mask.PNG" is loaded as PNG. The path still
                        // uses the file name as written.
                        if (textureName.endsWith("png")) {
                            if (!renderTask.setSupportImageFromPNGPath(effectTexture.textureId, texturePath)) {
                                SdkLog.e("", "Set png texture failed, gpu cmd:"
                                        + effectConfig.gpuCmd + ", texture:" + texturePath);
                                return false;
                            }
                        } else if (textureName.endsWith("jpg")) {
                            if (!renderTask.setImageFromPath(effectTexture.textureId, texturePath)) {
                                SdkLog.e("", "Set jpg texture failed, gpu cmd:"
                                        + effectConfig.gpuCmd + ", texture:" + texturePath);
                                return false;
                            }
                        } else {
                            // Unknown extensions are logged and skipped without failing the batch.
                            SdkLog.e("", "Unsupported texture format:" + texturePath);
                        }
                    }
                }
            }
        }

        // One make renders every merged effect, so a failure here fails the whole list.
        if (!renderTask.make()) {
            SdkLog.e("", "Make failed, gpu cmd:" + gpuCmd);
            return false;
        }

        return true;
    }
}
