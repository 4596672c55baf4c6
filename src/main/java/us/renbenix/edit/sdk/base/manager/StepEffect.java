/*
 * Records which tool made a step and the names of what it applied; StepManager.getExtras reports
 * only the first name, so names must not be empty.
 */
package us.renbenix.edit.sdk.base.manager;

import us.renbenix.edit.sdk.base.effect.EffectType;

public class StepEffect {
    private EffectType mEffectType;
    private String[] mNames;

    public StepEffect(EffectType effectType, String[] names) {
        mEffectType = effectType;
        mNames = names;
    }

    public EffectType getEffectType() {
        return mEffectType;
    }

    public String[] getNames() {
        return mNames;
    }
}
