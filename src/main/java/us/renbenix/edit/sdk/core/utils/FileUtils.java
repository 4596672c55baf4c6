/*
 * Holds two small file helpers: one makes a folder together with its missing parents, the other
 * copies a stream in 8 KB chunks until the end of the input.
 */
package us.renbenix.edit.sdk.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    public static void checkFolder(String dir) {
        new File(dir).mkdirs();
    }

    /**
     * Leaves both streams open; the caller closes them, as AssetsUtils does.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
