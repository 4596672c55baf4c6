/*
 * Builds the path of the "face" folder inside the app's private files directory.
 */
package us.renbenix.edit.sdk.core.install;

import android.content.Context;

import java.io.File;

public final class EffectDirs {
    public static String getFaceDir(Context context) {
        return context.getFilesDir() + File.separator + "face";
    }
}
