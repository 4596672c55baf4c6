/*
 * Installs effect resource zips bundled in the app's assets and serves effect metadata from a
 * database, with three in-memory maps in front of the queries. installDefault copies the face and
 * effects asset folders into internal storage and unzips the first face zip. It then hands the
 * effect zips to installBatch. installBatch unzips each zip, reads and parses its Index.json,
 * replaces every database row with the combined configs and empties all three maps. The lookup
 * methods fill the maps on first use and answer from them afterwards. setContext must be given the
 * Application before anything touches files or the database, because every such step uses the
 * stored context.
 */
package us.renbenix.edit.sdk.core.install;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import us.renbenix.edit.sdk.core.effect.db.EffectParamRepository;
import us.renbenix.edit.sdk.core.effect.db.PackageQuery;
import us.renbenix.edit.sdk.core.install.db.writer.EffectDatabaseWriter;
import us.renbenix.edit.sdk.core.install.parser.IndexParser;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EffectType;
import us.renbenix.edit.sdk.core.utils.AssetsUtils;
import us.renbenix.edit.sdk.core.utils.FileUtils;
import us.renbenix.edit.sdk.core.utils.SdkLog;
import us.renbenix.edit.sdk.core.utils.UnzipUtils;

public class EffectInstaller {

    private static final String TAG = EffectInstaller.class.getSimpleName();
    /**
     * Created eagerly at class load; all callers share this one instance and its caches.
     */
    private static final EffectInstaller instance = new EffectInstaller();
    private static final String EFFECTS_DIR = "effects";
    private static final String FACE_DIR = "face";

    /**
     * Null until setContext runs; every query, writer and path helper receives it.
     */
    private Context context;

    /**
     * Query results keyed by effect type; filled by both loadItemsByType and getEffectsByType.
     */
    private Map<EffectType, List<EffectItem>> typeCache = new HashMap<EffectType, List<EffectItem>>();
    /**
     * Results of package queries keyed by the package key value.
     */
    private Map<String, List<EffectItem>> packageCache = new HashMap<String, List<EffectItem>>();
    /**
     * Single effects keyed by effect key. Filled by package queries and by getEffectByKey or
     * getEffectValues.
     */
    private Map<String, EffectItem> effectCache = new HashMap<String, EffectItem>();

    private EffectInstaller() {
    }

    public static EffectInstaller getInstance() {
        return instance;
    }

    /**
     * Only an Application passes. Because the singleton keeps the context for the life of the
     * process, an Activity context would be held past its lifetime.
     */
    public final void setContext(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Require application context!");
        }
        this.context = context;
    }

    /**
     * Copies every file under the asset folder into files/install_file and returns only the paths
     * ending in ".zip" (case-sensitive), in listing order. Other files are still copied. An
     * IOException from listing or copying returns null instead of a partial list.
     */
    private static List<String> copyAssetZips(String path, Context context) {

        List<String> zips = new ArrayList<String>();
        String destPath = context.getFilesDir() + File.separator + "install_file" + File.separator;
        FileUtils.checkFolder(destPath);
        try {
            String[] fileArray = context.getAssets().list(path);
            SdkLog.i(TAG, "list zips:" + fileArray.length);
            for (String file : fileArray) {
                String destPathWithName = destPath + File.separator + file;
                AssetsUtils.copyAssetsFileTo(context, path + File.separator + file, new File(destPathWithName));
                SdkLog.i(TAG, "Copy assets file:" + file + " to tmp path:" + destPathWithName);
                if (destPathWithName.endsWith(".zip")) {
                    zips.add(destPathWithName);
                    SdkLog.i(TAG, "Add path to zip list:" + destPathWithName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return zips;
    }

    private static boolean isEnabled() {
        return false;
    }

    private static void installZip(String filePath, String destPath) {
        SdkLog.f(TAG, "Start install effect resource");
        UnzipUtils.unzip(filePath, destPath);
        SdkLog.f(TAG, "Finish install effect resource");
    }

    /**
     * All deletes every row before inserting, so the database then holds exactly params. INSERT
     * appends and UPDATE updates the matching rows.
     */
    private void updateDatabase(UpdateMode mode, List params) {
        SdkLog.f(TAG, "Start update database");
        EffectDatabaseWriter writer = new EffectDatabaseWriter(context);
        if (mode == UpdateMode.All) {
            SdkLog.i(TAG, "Start install operation");
            writer.clear();
            writer.insert(params);
        } else if (mode == UpdateMode.INSERT) {
            SdkLog.i(TAG, "Start insert operation");
            writer.insert(params);
        } else if (mode == UpdateMode.UPDATE) {
            SdkLog.i(TAG, "Start update operation");
            writer.update(params);
        } else if (mode == UpdateMode.DELETE) {
            SdkLog.i(TAG, "Start uninstall operation");
        }
        SdkLog.f(TAG, "Finish update database");
    }

    /**
     * Matches rows whose "type" column equals the enum constant's name. The result is cached even
     * when empty, so later calls skip the database until installBatch clears the map.
     */
    private List<EffectItem> loadItemsByType(EffectType type) {

        List<EffectItem> itemList;
        if (typeCache.containsKey(type)) {
            itemList = typeCache.get(type);
        } else {
            EffectParamRepository repository = new EffectParamRepository(context);
            ContentValues values = new ContentValues();
            values.put("type", type.name());
            itemList = repository.queryList(values);
            typeCache.put(type, itemList);
        }
        return itemList;
    }

    /**
     * Extracts only the first zip found; returns false when the copy failed or no zip exists.
     */
    private boolean installFaceResources(Context context) {
        boolean isOk = false;
        List<String> faceZips = copyAssetZips(FACE_DIR, this.context);
        if (null != faceZips && 0 != faceZips.size()) {
            String destPath = EffectDirs.getFaceDir(context);
            FileUtils.checkFolder(destPath);
            UnzipUtils.unzip(faceZips.get(0), destPath);
            isOk = true;
        }

        return isOk;
    }

    /**
     * Also seeds effectCache with each returned item under its key, so getEffectByKey for those
     * keys does not query again.
     */
    private List<EffectItem> queryByPackage(String pkg) {
        List<EffectItem> effects;
        if (packageCache.containsKey(pkg)) {
            effects = packageCache.get(pkg);
        } else {
            PackageQuery query = new PackageQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_pkg_key", pkg);
            effects = query.queryList(values);
            for (EffectItem item : effects) {
                effectCache.put(item.key, item);
            }
            packageCache.put(pkg, effects);
        }
        return effects;
    }

    /**
     * Same caching as queryByPackage, but it returns the config of each effect. A new list is
     * built on every call, so callers can change it without touching the cache.
     */
    public final List getEffectsByPackage(final String pkg) {
        List ret = new ArrayList();
        List<EffectItem> effects;
        if (packageCache.containsKey(pkg)) {
            effects = packageCache.get(pkg);
            for (EffectItem item : effects) {
                ret.add(item.config);
            }
        } else {
            PackageQuery query = new PackageQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_pkg_key", pkg);
            effects = query.queryList(values);
            for (EffectItem item : effects) {
                effectCache.put(item.key, item);
            }
            packageCache.put(pkg, effects);
            for (EffectItem item : effects) {
                ret.add(item.config);
            }
        }
        return ret;
    }

    /**
     * Returns each item's dispInfo and shares typeCache with loadItemsByType.
     */
    public final List getEffectsByType(EffectType type) {
        List itemList = new ArrayList();
        List<EffectItem> items;
        if (typeCache.containsKey(type)) {
            items = typeCache.get(type);
            for (EffectItem item : items) {
                itemList.add(item.dispInfo);
            }
        } else {
            EffectParamRepository repository = new EffectParamRepository(context);
            ContentValues values = new ContentValues();
            values.put("type", type.name());
            items = repository.queryList(values);
            typeCache.put(type, items);
            for (EffectItem item : items) {
                itemList.add(item.dispInfo);
            }
        }
        return itemList;
    }

    /**
     * A null list, which is what copyAssetZips returns after an IO failure, returns false. The
     * first zip whose Index.json fails to yield usage or configs also ends with false. Zips
     * unzipped before that stay on disk, but the database is untouched because it is written only
     * after the loop. An empty list still clears the database and returns true.
     */
    public final boolean installBatch(List<String> paths) throws JSONException, IOException {
        SdkLog.f(TAG, "Start batch install!");
        if (null == paths) {
            SdkLog.e(TAG, "Batch install error, no zip package found!");
            return false;
        }
        List params = new ArrayList();
        for (String path : paths) {
            SdkLog.i(TAG, "Start install zip:" + path);
            // Every zip is unzipped into the same install directory.
            String destPath = EffectPaths.getInstallDir(context);
            EffectInstaller.installZip(path, destPath);
            SdkLog.i(TAG, "Start read index.json");
            // The name keeps the leading separator and stops at the first ".zip" anywhere in the
            // lowercased path, or at the end if there is none.
            int nameStartPos = path.lastIndexOf(File.separator);
            String zipName = null;
            if (-1 == nameStartPos) {
                zipName = null;
            } else {
                int nameEndPos = path.toLowerCase().indexOf(".zip");
                if (-1 == nameEndPos) {
                    nameEndPos = path.length();
                }
                zipName = path.substring(nameStartPos, nameEndPos);
            }
            // e.g. ".../install_file/beauty.zip" gives zipName "/beauty", so the file read is the
            // install directory plus "/beautyIndex.json".
            String json = EffectPaths.readFile(destPath + zipName + "Index.json");
            SdkLog.i(TAG, "Start parse index.json for usage");
            if (null == EffectPaths.parseUsage(json)) {
                SdkLog.e(TAG, "Batch install error, parse usage failed!");
                return false;
            }

            SdkLog.i(TAG, "Start parse index.json");

            new IndexParser();
            List configList = IndexParser.parseIndex(json);
            // A parse that yields no configs counts as a failed install.
            if (configList.size() <= 0) {
                SdkLog.e(TAG, "Batch install error, parse install data failed!");
                return false;
            }
            params.addAll(configList);
        }

        // Runs once with the configs from all zips. The caches are cleared afterwards so that no
        // list read before the reinstall is served again.
        this.updateDatabase(UpdateMode.All, params);
        typeCache.clear();
        packageCache.clear();
        effectCache.clear();
        SdkLog.f(TAG, "Finish batch install!");
        return true;
    }

    /**
     * Whatever the query returns is cached under the key, so each key reaches the database at most
     * once until the caches are cleared.
     */
    public final EffectItem getEffectByKey(String effect) {
        EffectItem item;
        if (effectCache.containsKey(effect)) {
            item = effectCache.get(effect);
        } else {
            PackageQuery query = new PackageQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_key", effect);
            item = query.queryOne(values);
            effectCache.put(effect, item);
        }
        return item;
    }

    /**
     * Collects the non-null displayInfo of each parameter, in the iteration order of the item's
     * params map. It caches like getEffectByKey and returns a new list each time.
     */
    public final List getEffectValues(String effect) {
        List valueList;
        EffectItem item;

        if (effectCache.containsKey(effect)) {
            valueList = new ArrayList();
            item = effectCache.get(effect);
            for (Object object : item.params.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                EffectParam param = (EffectParam) entry.getValue();
                if (null != param.displayInfo) {
                    valueList.add(param.displayInfo);
                }
            }
        } else {
            PackageQuery query = new PackageQuery(context);
            ContentValues values = new ContentValues();
            values.put("eft_key", effect);
            item = query.queryOne(values);
            effectCache.put(effect, item);
            valueList = new ArrayList();
            for (Object object : item.params.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                EffectParam param = (EffectParam) entry.getValue();
                if (null != param.displayInfo) {
                    valueList.add(param.displayInfo);
                }
            }
        }

        return valueList;
    }

    /**
     * The face zip is extracted whenever one exists, but its outcome does not affect the result.
     * The return value reflects only the effects batch, and JSON and IO exceptions from it are
     * printed and give false. getInstance() here returns this same object.
     */
    public final boolean installDefault() {
        boolean installed = false;

        List<String> faceZips = copyAssetZips(FACE_DIR, context);
        if (null != faceZips && 0 != faceZips.size()) {
            String destPathFace = EffectDirs.getFaceDir(context);
            FileUtils.checkFolder(destPathFace);
            UnzipUtils.unzip(faceZips.get(0), destPathFace);
        }

        List<String> zips = copyAssetZips(EFFECTS_DIR, context);
        try {
            installed = EffectInstaller.getInstance().installBatch(zips);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return installed;
    }

    /**
     * Only the database rows are deleted; the three caches keep what they hold until installBatch
     * clears them.
     */
    public final boolean resetDatabase() {
        EffectDatabaseWriter writer = new EffectDatabaseWriter(context);
        writer.clear();
        return true;
    }
}
