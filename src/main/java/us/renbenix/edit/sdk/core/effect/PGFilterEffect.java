package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.install.EffectInstaller;
import us.renbenix.edit.sdk.core.model.EffectConfig;

/**
 * A filter of the effect store, chosen by its key.
 */
public class PGFilterEffect {
    private String effectKey;

    public void setEffectKey(String effectKey) {
        this.effectKey = effectKey;
    }

    /**
     * The stored effect as the renderer makes it: its gpu command as "Effect=<gpu_cmd>".
     */
    public EffectConfig buildMakeEft() {
        EffectConfig stored = EffectInstaller.getInstance().getEffectByKey(effectKey).config;
        EffectConfig config = new EffectConfig();
        config.eftKey = stored.eftKey;
        config.eftPkgKey = stored.eftPkgKey;
        config.gpuCmd = "Effect=" + stored.gpuCmd;
        config.params = stored.params;
        return config;
    }
}
