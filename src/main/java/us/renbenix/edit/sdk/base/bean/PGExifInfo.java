/*
 * Wraps a map of EXIF tag names to string values. setOrientation writes into that same map, so the
 * map passed to the constructor changes as well.
 */
package us.renbenix.edit.sdk.base.bean;

import android.media.ExifInterface;

import java.util.Map;

public class PGExifInfo {
    private Map<String, String> mExifData;

    public PGExifInfo(Map<String, String> exifData) {
        mExifData = exifData;
    }

    public void setOrientation(int orientation) {
        mExifData.put(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
    }

    public Map<String, String> getExifData() {
        return mExifData;
    }
}
