/*
 * Reads and writes the editor's flags in one private SharedPreferences file. Each write uses
 * commit, so the value is on disk when the method returns. A boolean flag reads as false until its
 * mark or enable method has run.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the editor kept between runs.
 */
public final class EditSettings {
    public static final int MODE_SINGLE_MENU = 1;
    public static final int MODE_MULTI_MENU = 2;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pg_sdk_edit_settings", Context.MODE_PRIVATE);
    }

    public static boolean isGpuChecked(Context context) {
        return prefs(context).getBoolean("gpu_checked", false);
    }

    public static void markGpuChecked(Context context) {
        prefs(context).edit().putBoolean("gpu_checked", true).commit();
    }

    public static void enableThinFace(Context context) {
        prefs(context).edit().putBoolean("thin_face", true).commit();
    }

    public static boolean isLightHslChecked(Context context) {
        return prefs(context).getBoolean("light_hsl_checked", false);
    }

    /**
     * Both keys go in one commit, so light_hsl_checked never reads true while light_hsl is still
     * unset.
     */
    public static void markLightHslChecked(Context context, boolean supported) {
        prefs(context).edit().putBoolean("light_hsl_checked", true).putBoolean("light_hsl", supported).commit();
    }

    public static void recordEntryMode(Context context, int mode) {
        prefs(context).edit().putInt("entry_mode", mode).commit();
    }

    /**
     * Package-private. PGEditSDK reads it to skip the effect install once an install has
     * succeeded.
     */
    static boolean isEffectInstalled(Context context) {
        return prefs(context).getBoolean("effect_installed", false);
    }

    /**
     * Called only after installDefault reports success, so a failed install leaves this false.
     */
    static void markEffectInstalled(Context context) {
        prefs(context).edit().putBoolean("effect_installed", true).commit();
    }
}
