/*
 * Inherits every step of SingleEffectRunner unchanged; EffectFactory returns it for TiltShift_All
 * configs when createRunner is true.
 */
package us.renbenix.edit.sdk.core.tiltshift;

public final class TiltShiftEffect extends SingleEffectRunner {

}
