/*
 * Copies one file from the app's bundled assets to a file on disk.
 */
package us.renbenix.edit.sdk.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetsUtils {
    public static void copyAssetsFileTo(Context context, String assetPath, File dest) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        OutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            FileUtils.copy(in, out);
        } finally {
            // Both streams are closed whether or not the copy succeeds.
            in.close();
            out.close();
        }
    }
}
