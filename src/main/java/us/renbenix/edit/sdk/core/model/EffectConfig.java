package us.renbenix.edit.sdk.core.model;

import java.util.Map;

/**
 * One effect: a row of table eft, its parameters and display info.
 */
public class EffectConfig {
    public String eftKey;
    public String eftPkgKey;
    public String gpuCmd;
    public String cpuCmd;
    public String previewCmd;
    public int livePreview;
    public int timeInt;
    public EffectTexture2 texturePkg;
    public Map<String, EffectParam> params;
    public PGEftDispInfo dispInfo;
    public EffectTextureSet texture;
}
