/*
 * Deletes named files in a cache folder on the IntentService worker thread. clearCache packs the
 * folder and the names into an Intent and starts the service. onHandleIntent then deletes each
 * file in turn.
 */
package us.renbenix.edit.sdk.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Deletes the step files an earlier edit left in the cache.
 */
public class PGEditClearCacheService extends IntentService {

    public PGEditClearCacheService() {
        super("PGEditClearCacheService");
    }

    public static void clearCache(String cachePath, String[] oldFileNames, Context context) {
        // A null or empty list starts no service, so the service only runs with names to delete.
        if (null == oldFileNames || 0 == oldFileNames.length) {
            return;
        }
        Intent intent = new Intent(context, PGEditClearCacheService.class);
        intent.putExtra("cache_path", cachePath);
        intent.putExtra("file_names", oldFileNames);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String cachePath = intent.getStringExtra("cache_path");
        for (String name : intent.getStringArrayExtra("file_names")) {
            // The result of delete is ignored, so a file that is already gone is skipped silently.
            new File(cachePath, name).delete();
        }
    }
}
