/*
 * Holds a parameter's display color, icon and names per language, tied to an effect key and a
 * parameter key.
 */
package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

public class ParamDisplayInfo {
    public String eftKey;
    public String key;
    public String colorHex;
    public String icon;
    public Map<String, EftLanguageInfo> languages = new HashMap<String, EftLanguageInfo>();
}
