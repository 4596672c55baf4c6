/*
 * Static factories build linked sample effect objects: createHdrPackage wraps
 * createHdrStormFilterFull, which extends createHdrStormFilter with a sky texture package and a
 * params map holding the opacity parameter. queryList turns a ContentValues of column/value pairs
 * into an AND-joined WHERE clause on eft_pkg. It builds one EffectItem per matching row and fills
 * its display info through EftPkgDispDao. It opens a transaction only when none is active, and
 * only then commits and closes the database.
 */
package us.renbenix.edit.sdk.core.effect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import us.renbenix.edit.sdk.core.effect.storage.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EffectTexture;
import us.renbenix.edit.sdk.core.model.EffectTexture2;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/**
 * Builds sample effect objects and reads effect packages from the eft_pkg table.
 */
public final class EffectParamRepository implements Queryable {
    /**
     * Null when built with the no-arg constructor; queryList then touches no database and
     * returns null.
     */
    private Context context;

    public EffectParamRepository() {
    }

    public EffectParamRepository(Context context) {
        this.context = context;
    }

    /**
     * Every field is a string: range "-100" to "100", step "1", default, no-effect and current
     * value "0". The eftKey gets the current millisecond time appended, so calls at different
     * milliseconds yield different keys.
     */
    public static EffectParam createOpacityParam() {
        EffectParam effectParam = new EffectParam();
        effectParam.defaultValue = "0";
        effectParam.eftKey = "C360_LOMO" + System.currentTimeMillis();
        effectParam.max = "100";
        effectParam.min = "-100";
        effectParam.noEffectValue = "0";
        effectParam.key = "Opacity";
        effectParam.type = "NoEffectParam";
        effectParam.step = "1";
        effectParam.value = "0";
        return effectParam;
    }

    /**
     * dir "123" matches the pkgDir set in createSkySubInfo, which ties that texture to this
     * package.
     */
    public static EffectTexture2 createSkyInfo() {
        EffectTexture2 effectTexture = new EffectTexture2();

        effectTexture.dir = "123";
        effectTexture.eftKey = "C360_Sky" + System.currentTimeMillis();
        effectTexture.rule = 1;

        return effectTexture;
    }

    public static EffectTexture createSkySubInfo() {
        EffectTexture effectTexture = new EffectTexture();

        effectTexture.name = "C360_Sky_1" + System.currentTimeMillis();
        effectTexture.pkgDir = "123";
        effectTexture.type = 1;
        effectTexture.textureIndex = 0;
        return effectTexture;
    }

    /**
     * The config belongs to package "C360_HDR" and carries a timestamp suffix on its eftKey, which
     * keeps it apart from earlier ones under the UNIQUE eft_key column of eft.
     */
    public static EffectConfig createHdrStormFilter() {
        EffectConfig filter = new EffectConfig();

        filter.cpuCmd = "aaa";
        filter.eftKey = "C360_HDR_STORM" + System.currentTimeMillis();
        filter.eftPkgKey = "C360_HDR";
        filter.gpuCmd = "HDR_STORM";
        filter.livePreview = 0;
        filter.previewCmd = "ccc";
        filter.timeInt = 1;

        return filter;

    }

    /**
     * The params map is a TreeMap keyed by each parameter's key, so iteration over params runs in
     * sorted key order; here it holds the single "Opacity" entry.
     */
    public static EffectConfig createHdrStormFilterFull() {
        EffectConfig filter = createHdrStormFilter();

        filter.texturePkg = createSkyInfo();
        EffectParam opacityParam = createOpacityParam();

        filter.params = new TreeMap<String, EffectParam>();
        filter.params.put(opacityParam.key, opacityParam);

        return filter;
    }

    /**
     * Returns a package whose effects list holds exactly one config, the one from
     * createHdrStormFilterFull.
     */
    public static EffectItem createHdrPackage() {
        EffectItem eftPkg = new EffectItem();

        eftPkg.eftPkgKey = "C360_HDR_PKG" + System.currentTimeMillis();
        eftPkg.guid = "test";
        eftPkg.type = "Filter";
        eftPkg.pkgGroupKey = "Filter";
        eftPkg.verInt = 0;
        EffectConfig filter = createHdrStormFilterFull();

        eftPkg.effects = new ArrayList<EffectConfig>();
        eftPkg.effects.add(filter);

        return eftPkg;
    }

    private static EffectItem createEmptyPackage() {
        return null;
    }

    /**
     * Same as createHdrStormFilterFull without the texture package.
     */
    private static EffectConfig createHdrFilterWithParam() {
        EffectConfig filter = createHdrStormFilter();

        EffectParam opacityParam = createOpacityParam();

        filter.params = new TreeMap<String, EffectParam>();
        filter.params.put(opacityParam.key, opacityParam);
        return filter;
    }

    /**
     * Same as createHdrStormFilterFull without the params map, so params keeps whatever
     * EffectConfig sets by default.
     */
    private static EffectConfig createHdrFilterWithSky() {
        EffectConfig filter = createHdrStormFilter();
        filter.texturePkg = createSkyInfo();
        return filter;
    }

    /**
     * Builds a package field for field like createHdrPackage.
     */
    private static EffectItem createHdrPackageWithFilter() {
        EffectItem eftPkg = new EffectItem();

        eftPkg.eftPkgKey = "C360_HDR_PKG" + System.currentTimeMillis();
        eftPkg.guid = "test";
        eftPkg.type = "Filter";
        eftPkg.pkgGroupKey = "Filter";
        eftPkg.verInt = 0;
        EffectConfig filter = createHdrStormFilterFull();

        eftPkg.effects = new ArrayList<EffectConfig>();
        eftPkg.effects.add(filter);

        return eftPkg;
    }

    /**
     * Adds two language entries to the language map, each keyed by its own lang code ("zh-rCN" and
     * "en-US").
     */
    private static PGEftPkgDispInfo createLanguagePackageInfo() {
        PGEftPkgDispInfo eftPkgDispInfo = new PGEftPkgDispInfo();

        eftPkgDispInfo.icon = "123123";
        eftPkgDispInfo.color = "#325231";
        eftPkgDispInfo.eft_pkg_key = "C360_HHH";

        EftLanguageInfo languageInfo1 = new EftLanguageInfo();
        languageInfo1.lang = "zh-rCN";
        languageInfo1.name = "aaaaa";
        languageInfo1.desc = "bbbbb";
        eftPkgDispInfo.language.put(languageInfo1.lang, languageInfo1);

        EftLanguageInfo languageInfo2 = new EftLanguageInfo();
        languageInfo2.lang = "en-US";
        languageInfo2.name = "ccccc";
        languageInfo2.desc = "ddddd";
        eftPkgDispInfo.language.put(languageInfo2.lang, languageInfo2);

        return eftPkgDispInfo;
    }

    @Override
    public Object queryOne(ContentValues whereColumn) {


        return null;
    }

    /**
     * Returns null when context is null; otherwise a list, empty when nothing matches. Keys are
     * appended directly into the SQL text, so each must be an eft_pkg column name, and values are
     * bound as strings. Example: {type=Filter, ver_int=0} gives "type = ? AND ver_int = ?" with
     * args ["Filter", "0"], in ContentValues iteration order. An empty ContentValues leaves the
     * selection empty, so every package row is returned.
     */
    @Override
    public List queryList(ContentValues whereColumn) {
        List eftPkgs = null;

        if (context != null) {
            DatabaseManager dbManager = DatabaseManager.getInstance();
            SQLiteDatabase db = dbManager.getDatabase(context);

            // Joining an open transaction lets a caller group this read with its own work; only
            // when this method began the transaction does it commit, end it and close the database
            // at the end.
            boolean hasTransaction = db.inTransaction();
            if (!hasTransaction) {
                db.beginTransaction();
            }

            // Every given column becomes an "= ?" condition, joined with AND
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[whereColumn.size()];
            int i = 0;

            for (Map.Entry<String, Object> valueEntry : whereColumn.valueSet()) {
                where.append(valueEntry.getKey());
                where.append(" = ?");

                selectionArgs[i] = String.valueOf(valueEntry.getValue());
                i++;

                // Comparing the running count with the key count puts " AND " between conditions
                // but not after the last; with three keys it follows the first and second only.
                if (i < whereColumn.keySet().size()) {
                    where.append(" AND ");
                }
            }

            // One DAO serves every row in the loop below.
            EftPkgDispDao pkgDispDao = new EftPkgDispDao(context);

            eftPkgs = new ArrayList<EffectItem>();
            Cursor cursor = db.query("eft_pkg", null, where.toString(), selectionArgs,
                    null, null, null);

            // The count check keeps moveToFirst off an empty cursor, and the do/while then visits
            // each row once, including the first.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    EffectItem item = new EffectItem();

                    item.eftPkgKey = cursor.getString(cursor
                            .getColumnIndex("eft_pkg_key"));
                    item.type = cursor.getString(cursor.getColumnIndex("type"));
                    item.pkgGroupKey = cursor.getString(cursor
                            .getColumnIndex("pkg_group_key"));
                    item.guid = cursor.getString(cursor.getColumnIndex("guid"));
                    item.verInt = cursor.getInt(cursor.getColumnIndex("ver_int"));

                    // Each package row triggers its own display-info query by eft_pkg_key, so N
                    // matching packages cost N extra lookups.
                    ContentValues pkgWhereColumns = new ContentValues();
                    pkgWhereColumns.put("eft_pkg_key", item.eftPkgKey);
                    item.dispInfo = pkgDispDao.queryPkgDispInfo(pkgWhereColumns);
                    eftPkgs.add(item);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // setTransactionSuccessful directly before endTransaction commits the transaction this
            // method opened; the database is closed only on this path, after the cursor is already
            // closed.
            if (!hasTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
        return eftPkgs;
    }
}
