/*
 * Holds an item's name and description in one language.
 */
package us.renbenix.edit.sdk.core.model;

public class EftLanguageInfo {
    public String lang;
    public String name;
    public String desc;
}
