/*
 * Builds effect items from the eft table: each row becomes an EffectConfig, whose parameters are
 * loaded row by row through EftParamDao and keyed by parameter name. The selection is built from
 * the given column-value pairs, all joined with AND. The query opens its own transaction unless
 * the caller already holds one, and only in that case does it commit and close the database.
 * queryOne takes the first item of the same query.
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

/**
 * Reads effects (table eft) with their parameters, by package key or effect key.
 */
public final class PackageQuery implements Queryable {
    private Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    @Override
    public List<EffectItem> queryList(ContentValues selectionArgs) {
        List<EffectItem> items = null;
        // Without a context nothing is read and null is returned, not an empty list.
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // Whoever opened the transaction ends it: a transaction the caller already holds is
            // left open for the caller.
            boolean inTransaction = db.inTransaction();
            if (!inTransaction) {
                db.beginTransaction();
            }

            StringBuilder selection = new StringBuilder();
            // One placeholder per pair, with values bound as strings: {eft_pkg_key: "p1"} gives
            // "eft_pkg_key = ?" with args ["p1"], and an empty set of pairs selects every row.
            String[] args = new String[selectionArgs.size()];
            int i = 0;
            for (Map.Entry<String, Object> valueEntry : selectionArgs.valueSet()) {
                selection.append(i == 0 ? "" : " AND ").append(valueEntry.getKey()).append(" = ?");
                args[i++] = String.valueOf(valueEntry.getValue());
            }

            EftParamDao paramDao = new EftParamDao(context);
            items = new ArrayList<EffectItem>();
            // All columns are read, and each field is then found by its column name.
            Cursor cursor = db.query("eft", null, selection.toString(), args, null, null, null);
            while (cursor.moveToNext()) {
                EffectConfig config = new EffectConfig();
                config.eftKey = cursor.getString(cursor.getColumnIndex("eft_key"));
                config.eftPkgKey = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
                config.previewCmd = cursor.getString(cursor.getColumnIndex("preview_cmd"));
                config.gpuCmd = cursor.getString(cursor.getColumnIndex("gpu_cmd"));
                config.cpuCmd = cursor.getString(cursor.getColumnIndex("cpu_cmd"));
                config.livePreview = cursor.getInt(cursor.getColumnIndex("live_preview"));
                config.timeInt = cursor.getInt(cursor.getColumnIndex("time_int"));

                // A TreeMap keeps the parameters sorted by key, and a second parameter with the
                // same key replaces the first.
                config.params = new TreeMap<String, EffectParam>();
                ContentValues values = new ContentValues();
                values.put("eft_key", config.eftKey);
                // One parameter query is run for each effect row, matched on eft_key.
                for (Object param : paramDao.queryList(values)) {
                    config.params.put(((EffectParam) param).key, (EffectParam) param);
                }

                EffectItem item = new EffectItem();
                item.key = config.eftKey;
                item.config = config;
                // The item and its config share the same params map.
                item.params = config.params;
                items.add(item);
            }
            cursor.close();

            if (!inTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                // The database is closed only when this call opened the transaction.
                db.close();
            }
        }
        return items;
    }

    /**
     * The first effect that matches, or null.
     */
    @Override
    public EffectItem queryOne(ContentValues selectionArgs) {
        List<EffectItem> items = queryList(selectionArgs);
        // Runs the whole query and keeps the first item; null covers both a missing context and no
        // match.
        return null == items || items.isEmpty() ? null : items.get(0);
    }
}
