/*
 * Holds one effect parameter, all as strings: key, command, type, limits, step, default, no-effect
 * and current values.
 */
package us.renbenix.edit.sdk.core.model;

public class EffectParam {
    public String key;
    public String cmd;
    public String eftKey;
    public String defaultValue;
    public String max;
    public String min;
    public String value;
    public String noEffectValue;
    public String type;
    public String step;
    public ParamDisplayInfo displayInfo;
}
