/*
 * Carries a fixed set of EXIF tags from one image file to another. getExifData reads them into a
 * map keyed by tag name, and saveExifData sets each entry on the target file and saves it. Neither
 * method throws on I/O failure: both only log it.
 */
package us.renbenix.edit.sdk.core.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the EXIF tags a photo keeps through editing and writes them into the edited file.
 */
public final class Exif {
    private static final String TAG = Exif.class.getSimpleName();
    /**
     * Only these ten tags are read: date, camera make and model, orientation, flash, white
     * balance, and the GPS position with its references.
     */
    private static final String[] TAGS = {ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF};

    public static Map<String, String> getExifData(String path) {
        Map<String, String> data = new HashMap<String, String>();
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : TAGS) {
                // Tags the file lacks are skipped, so the map holds only tags that have values.
                if (null != exif.getAttribute(tag)) {
                    data.put(tag, exif.getAttribute(tag));
                }
            }
        } catch (IOException e) {
            SdkLog.e(TAG, "Read exif failed:" + path);
        }
        return data;
    }

    public static void saveExifData(String path, Map<String, String> data) {
        try {
            ExifInterface exif = new ExifInterface(path);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                exif.setAttribute(entry.getKey(), entry.getValue());
            }
            // saveAttributes writes the set values into the file; until it runs, they exist only
            // in memory.
            exif.saveAttributes();
        } catch (IOException e) {
            // The error is only logged, so the caller gets no signal that the tags were not
            // written.
            SdkLog.e(TAG, "Write exif failed:" + path);
        }
    }
}
