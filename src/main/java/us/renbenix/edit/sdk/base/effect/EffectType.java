/*
 * Lists the editor's tools in menu order: loadMenus builds one menu per constant in declaration
 * order, so reordering the constants reorders the menus.
 */
package us.renbenix.edit.sdk.base.effect;

/**
 * The editor's tools; each names its string and icon resource.
 */
public enum EffectType {
    effectClass("pg_sdk_edit_effect_class"),
    lightzoneClass("pg_sdk_edit_lightzone_class"),
    cropClass("pg_sdk_edit_tool_crop"),
    rotateClass("pg_sdk_edit_tool_rotate"),
    frameClass("pg_sdk_edit_frame_class"),
    lightingClass("pg_sdk_edit_lighting_class"),
    tiltshiftClass("pg_sdk_edit_tiltshift_class");

    /**
     * One resource name serves as both the label and the icon name.
     */
    private String mResName;

    EffectType(String resName) {
        mResName = resName;
    }

    public String getResName() {
        return mResName;
    }
}
