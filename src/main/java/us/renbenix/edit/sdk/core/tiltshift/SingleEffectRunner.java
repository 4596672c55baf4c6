/*
 * Renders one effect config. It sets the effect command, pushes each param, loads the first
 * texture from disk and calls make. These steps must run in this order: params and textures apply
 * to the effect that was just set. Any rejected step ends the run with false, and the render is
 * never made.
 */
package us.renbenix.edit.sdk.core.tiltshift;

import java.io.File;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EffectTexture;
import us.renbenix.edit.sdk.core.model.EffectTexture2;
import us.renbenix.edit.sdk.core.render.RenderTask;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class SingleEffectRunner implements EffectProcessor {
    /**
     * Performs the same sequence as run on an already-typed EffectConfig.
     */
    private static boolean runEffect(RenderTask renderTask, EffectConfig effectConfig) {
        // The config stores the bare command, so the "Effect=" prefix is added here; a gpuCmd of
        // Blur becomes "Effect=Blur".
        String gpuCmd = "Effect=" + effectConfig.gpuCmd;
        if (!renderTask.setEffect(gpuCmd)) {
            SdkLog.e("", "Set effect failed, gpu cmd:" + effectConfig.gpuCmd);
            return false;
        } else {
            // A null or empty params map skips straight to the texture step.
            if (effectConfig.params != null && effectConfig.params.size() > 0) {
                for (Object param : effectConfig.params.entrySet()) {
                    EffectParam effectParam = (EffectParam) ((Map.Entry) param).getValue();
                    // Each param is sent under its own cmd as a "key=value" string, e.g. key
                    // Strength with value 50 gives "Strength=50".
                    String effectValue = effectParam.key + "=" + effectParam.value;
                    if (!renderTask.setEffectParams(effectParam.cmd, effectValue)) {
                        SdkLog.e("", "Set effect param failed, gpu cmd:" + effectParam.cmd + ", param:"
                                + effectParam.key + ", val:" + effectParam.value);
                        return false;
                    }
                }
            }

            if (effectConfig.texture != null) {
                EffectTexture2 effectTexture2 = effectConfig.texture;
                if (effectTexture2.textures != null && effectTexture2.textures.size() > 0) {
                    // Only the first texture in the list is used.
                    EffectTexture effectTexture = (EffectTexture) effectTexture2.textures.get(0);
                    String textureName = effectTexture.fileName.toLowerCase();
                    String texturePath = effectTexture.directory + File.separator + effectTexture.fileName;
                    // The extension test runs on the lowercased name, so PNG and png match alike.
                    // PNGs go through setSupportImageFromPNGPath, while JPGs go through
                    // setImageFromPath.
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
                        // An unsupported texture is logged only; the effect still proceeds to
                        // make.
                        SdkLog.e("", "Unsupported texture format:" + texturePath);
                    }
                }
            }
        }

        if (!renderTask.make()) {
            SdkLog.e("", "Make failed, gpu cmd:" + effectConfig.gpuCmd);
            return false;
        }

        return true;
    }

    @Override
    public final boolean run(RenderTask renderTask, Object data) {
        // The data must be an EffectConfig, otherwise the cast throws ClassCastException.
        EffectConfig effectConfig = (EffectConfig) data;
        String gpuCmd = "Effect=" + effectConfig.gpuCmd;
        // If setEffect fails, neither params nor textures are applied, since they target the
        // effect just set.
        if (!renderTask.setEffect(gpuCmd)) {
            SdkLog.e("", "Set effect failed, gpu cmd:" + effectConfig.gpuCmd);
            return false;
        } else {
            if (effectConfig.params != null && effectConfig.params.size() > 0) {
                for (Object param : effectConfig.params.entrySet()) {
                    EffectParam effectParam = (EffectParam) ((Map.Entry) param).getValue();
                    String effectValue = effectParam.key + "=" + effectParam.value;
                    // Params are sent in the map's iteration order, and the first rejected one
                    // stops the run.
                    if (!renderTask.setEffectParams(effectParam.cmd, effectValue)) {
                        SdkLog.e("", "Set effect param failed, gpu cmd:" + effectParam.cmd + ", param:"
                                + effectParam.key + ", val:" + effectParam.value);
                        return false;
                    }
                }
            }

            if (effectConfig.texture != null) {
                EffectTexture2 effectTexture2 = effectConfig.texture;
                if (effectTexture2.textures != null && effectTexture2.textures.size() > 0) {
                    EffectTexture effectTexture = (EffectTexture) effectTexture2.textures.get(0);
                    String textureName = effectTexture.fileName.toLowerCase();
                    // The directory and file name are joined with the platform separator, e.g. dir
                    // and a.jpg give dir/a.jpg.
                    String texturePath = effectTexture.directory + File.separator + effectTexture.fileName;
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
                        SdkLog.e("", "Unsupported texture format:" + texturePath);
                    }
                }
            }
        }

        // make renders with everything set above; only its failure after successful setup is
        // reported as a make failure.
        if (!renderTask.make()) {
            SdkLog.e("", "Make failed, gpu cmd:" + effectConfig.gpuCmd);
            return false;
        }

        return true;
    }
}
