/*
 * Holds a package's display color and icon, plus its names keyed by language code.
 */
package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

public class PGEftPkgDispInfo {
    public String eft_pkg_key;
    public String color;
    public String icon;
    public Map<String, EftLanguageInfo> language = new HashMap<String, EftLanguageInfo>();
}
