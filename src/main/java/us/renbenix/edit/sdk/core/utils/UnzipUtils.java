package us.renbenix.edit.sdk.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnzipUtils {
    private static final String TAG = UnzipUtils.class.getSimpleName();

    public static void unzip(String zipPath, String destDir) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            try {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    File file = new File(destDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        FileUtils.copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            SdkLog.e(TAG, "Unzip failed:" + zipPath);
        }
    }
}
