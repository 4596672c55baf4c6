package us.renbenix.edit.sdk.core.model;

import java.util.List;
import java.util.Map;

/**
 * An effect package (a row of eft_pkg with its effects and display info), or one effect of the
 * store (key, config and parameters).
 */
public class EffectItem {
    public String eftPkgKey;
    public String guid;
    public String type;
    public String pkgGroupKey;
    public int verInt;
    public List<EffectConfig> effects;
    public PGEftPkgDispInfo dispInfo;

    public String key;
    public EffectConfig config;
    public Map<String, EffectParam> params;
}
