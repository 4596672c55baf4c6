/*
 * Holds a texture's file name, package folder, type and index.
 */
package us.renbenix.edit.sdk.core.model;

public class EffectTexture {
    public String name;
    public String pkgDir;
    public int type;
    public int textureIndex;
}
