/*
 * Turns parsed effect packages into rows of the effect tables, through the database shared by
 * DatabaseManager. clear empties every table in its list. Both insert and update run write, which
 * in one transaction adds a row per package, display rows per language, a row per effect with its
 * display rows, and a row per parameter. In update mode, rows keyed by the package and by each
 * effect are deleted first, so that the inserts replace them. Each public method closes the
 * database at the end, so the next call reopens it.
 */
package us.renbenix.edit.sdk.core.install.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.effect.storage.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;

/**
 * Writes effect packages (as IndexParser reads them) into the effect tables.
 */
public class EffectDatabaseWriter {
    /**
     * The eight effect tables, emptied by clear in this order.
     */
    private static final String[] TABLES = {"eft_pkg", "eft_pkg_disp_info", "eft", "eft_disp_info", "eft_param",
            "eft_param_disp_info", "eft_texture_pkg", "eft_texture"};

    private Context context;

    public EffectDatabaseWriter(Context context) {
        this.context = context;
    }

    public void clear() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        for (String table : TABLES) {
            db.delete(table, null, null);
        }
        // After this close, the next getDatabase call opens a fresh connection.
        db.close();
    }

    public void insert(List packages) {
        write(packages, false);
    }

    /**
     * Replaces the given packages: their rows are deleted and written again.
     */
    public void update(List packages) {
        write(packages, true);
    }

    private void write(List packages, boolean replace) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        // The deletes and inserts for all packages share one transaction and are committed
        // together at the end.
        db.beginTransaction();
        for (Object object : packages) {
            EffectItem pkg = (EffectItem) object;
            String[] pkgKey = {pkg.eftPkgKey};
            if (replace) {
                db.delete("eft_pkg", "eft_pkg_key = ?", pkgKey);
                db.delete("eft_pkg_disp_info", "eft_pkg_key = ?", pkgKey);
                // The child tables are found through the package's eft rows, so this must run
                // before those eft rows are deleted just below. If the order were swapped, the
                // subquery would match nothing and the child rows would stay.
                for (String table : new String[]{"eft_disp_info", "eft_param", "eft_param_disp_info"}) {
                    db.delete(table, "eft_key IN (SELECT eft_key FROM eft WHERE eft_pkg_key = ?)", pkgKey);
                }
                db.delete("eft", "eft_pkg_key = ?", pkgKey);
            }
            // ContentValues keys are the column names of eft_pkg, filled one to one from the
            // parsed package.
            ContentValues values = new ContentValues();
            values.put("eft_pkg_key", pkg.eftPkgKey);
            values.put("type", pkg.type);
            values.put("pkg_group_key", pkg.pkgGroupKey);
            values.put("guid", pkg.guid);
            values.put("ver_int", pkg.verInt);
            db.insert("eft_pkg", null, values);
            // One display row per language, each repeating the package's icon and color.
            insertDispInfo(db, "eft_pkg_disp_info", "eft_pkg_key", pkg.eftPkgKey, pkg.dispInfo.icon, pkg.dispInfo.color, pkg.dispInfo.language);

            for (EffectConfig effect : pkg.effects) {
                String[] eftKey = {effect.eftKey};
                // Deleting by effect key as well removes an effect's rows left under a different
                // package key, which the package-level delete above does not reach.
                if (replace) {
                    for (String table : new String[]{"eft", "eft_disp_info", "eft_param", "eft_param_disp_info"}) {
                        db.delete(table, "eft_key = ?", eftKey);
                    }
                }
                values = new ContentValues();
                values.put("eft_key", effect.eftKey);
                values.put("eft_pkg_key", effect.eftPkgKey);
                values.put("preview_cmd", effect.previewCmd);
                values.put("gpu_cmd", effect.gpuCmd);
                values.put("cpu_cmd", effect.cpuCmd);
                values.put("live_preview", effect.livePreview);
                values.put("time_int", effect.timeInt);
                db.insert("eft", null, values);
                insertDispInfo(db, "eft_disp_info", "eft_key", effect.eftKey, effect.dispInfo.icon, effect.dispInfo.color, effect.dispInfo.language);

                // When IndexParser filled this map it is a TreeMap, so parameter rows are inserted
                // in param_key order.
                for (EffectParam param : effect.params.values()) {
                    values = new ContentValues();
                    values.put("eft_key", param.eftKey);
                    values.put("eft_gpu_cmd", param.cmd);
                    values.put("param_key", param.key);
                    values.put("param_type", param.type);
                    values.put("def_val", param.defaultValue);
                    values.put("no_eft_val", param.noEffectValue);
                    values.put("max", param.max);
                    values.put("min", param.min);
                    values.put("step", param.step);
                    values.put("val", param.value);
                    db.insert("eft_param", null, values);
                }
            }
        }
        // Marking success before endTransaction commits everything written above; the close that
        // follows makes the next caller reopen the database.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Inserts one row per language into the given display table, keyed by keyColumn, with the same
     * icon and color on each row; an empty language map writes nothing.
     */
    private static void insertDispInfo(SQLiteDatabase db, String table, String keyColumn, String key, String icon,
                                       String color, Map<String, EftLanguageInfo> languages) {
        for (EftLanguageInfo language : languages.values()) {
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put("name", language.name);
            values.put("desc", language.desc);
            values.put("lang", language.lang);
            values.put("icon", icon);
            values.put("color", color);
            db.insert(table, null, values);
        }
    }
}
