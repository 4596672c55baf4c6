package us.renbenix.edit.sdk.base.request;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;

public final class MakePhotoHelper {
    /**
     * A request to make srcPath into dstPath. A photo without a date in its EXIF data gets the
     * time of the request.
     */
    public static MakePhotoRequest create(String srcPath, String dstPath, MakePhotoBean bean, MakePhotoRequest.Callback callback,
                                          long time, Map<String, String> exifData, Bundle extras, Context context) {
        if (null != exifData && !exifData.containsKey(ExifInterface.TAG_DATETIME)) {
            exifData.put(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(time)));
        }
        MakePhotoRequest request = new MakePhotoRequest();
        request.set(srcPath, dstPath, bean, callback, exifData, extras, context);
        return request;
    }
}
