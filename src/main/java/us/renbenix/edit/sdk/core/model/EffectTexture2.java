package us.renbenix.edit.sdk.core.model;

/**
 * A texture package of an effect (a row of eft_texture_pkg).
 */
public class EffectTexture2 {
    public String dir;
    public String eftKey;
    public int rule;
}
