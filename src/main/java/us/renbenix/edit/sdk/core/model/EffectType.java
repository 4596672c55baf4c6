package us.renbenix.edit.sdk.core.model;

/**
 * Type of an effect package, stored by name in eft_pkg.type.
 */
public enum EffectType {
    Filter, LightZone, Frame, Lighting, TiltShift
}
