/*
 * Locates the installed-effect folder under the app's files directory, reads a whole file into a
 * UTF-8 string, and reads the optional usage field of an index JSON.
 */
package us.renbenix.edit.sdk.core.install;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EffectPaths {
    public static String getInstallDir(Context context) {
        return context.getFilesDir() + File.separator + "effect";
    }

    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB chunks until read returns -1, copying only the count bytes that each
            // read filled.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            // Closing in finally releases the file even when reading or decoding throws.
            in.close();
        }
    }

    /**
     * What the package is for ("usage" of the index), or null when the index names none.
     */
    public static Object parseUsage(String json) throws JSONException {
        // The text must still be a valid JSON object; otherwise JSONException is thrown before the
        // lookup.
        return new JSONObject(json).optString("usage", null);
    }
}
