/*
 * Looks up one effect's display record and its per-language names and descriptions, filtering by
 * the caller's column/value pairs. queryOne hands off to queryDispInfo. queryDispInfo opens a
 * transaction only when none is active, takes shared fields from the first matching row and builds
 * one language entry from each row. The static block assembles create and drop statements for an
 * effect table keyed by a unique effect key.
 */
package us.renbenix.edit.sdk.core.effect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.edit.sdk.core.effect.storage.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;

public final class EftDispInfoDao implements Queryable {
    private static String TABLE_NAME = "eft";

    private static String COLUMN_ID = "eft_id";
    private static String COLUMN_KEY = "eft_key";
    private static String COLUMN_PKG_KEY = "eft_pkg_key";
    private static String COLUMN_PREVIEW_CMD = "preview_cmd";
    private static String COLUMN_GPU_CMD = "gpu_cmd";
    private static String COLUMN_CPU_CMD = "cpu_cmd";
    private static String COLUMN_LIVE_PREVIEW = "live_preview";
    private static String COLUMN_TIME_INT = "time_int";

    /**
     * Both statements are filled once in the static block from the table and column constants
     * above.
     */
    private static String CREATE_TABLE_SQL;
    private static String DROP_TABLE_SQL;

    /**
     * Left null by the no-argument constructor, in which case queryDispInfo returns null without
     * touching the database.
     */
    private Context context;

    public EftDispInfoDao() {
    }

    static {
        // eft_key is UNIQUE, so SQLite rejects a second row with an existing key, while eft_id is
        // assigned automatically.
        CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                COLUMN_KEY + " TEXT UNIQUE,\n" +
                COLUMN_PKG_KEY + " TEXT,\n" +
                COLUMN_PREVIEW_CMD + " TEXT,\n" +
                COLUMN_GPU_CMD + " TEXT,\n" +
                COLUMN_CPU_CMD + " TEXT,\n" +
                COLUMN_LIVE_PREVIEW + " INTEGER,\n" +
                COLUMN_TIME_INT + " INTEGER\n" +
                ")";
        DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public EftDispInfoDao(Context context) {
        this.context = context;
    }

    @Override
    public List queryList(ContentValues selectionArgs) {
        return null;
    }

    @Override
    public Object queryOne(ContentValues selectionArgs) {
        return queryDispInfo(selectionArgs);
    }

    /**
     * 通过数据库特效key/语言关键字查询特效信息
     */
    public PGEftDispInfo queryDispInfo(ContentValues selectionArgs) {
        PGEftDispInfo dispInfo = null;
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // Only the call that started the transaction commits, ends and closes below; inside a
            // caller's transaction those steps are left to the caller.
            boolean inTransaction = db.inTransaction();
            if (!inTransaction) {
                db.beginTransaction();
            }

            //拼接SQL
            StringBuilder selection = new StringBuilder();
            int len = selectionArgs.size();
            Set<String> keys = selectionArgs.keySet();
            String[] args = new String[len];
            int i = 0;
            // Each pair becomes "column = ?" joined by AND, with values bound in the same
            // iteration order, e.g. {eft_key=blur, lang=en} gives "eft_key = ? AND lang = ?" with
            // args ["blur","en"]. String.valueOf binds a null value as the text "null".
            for (Map.Entry<String, Object> valueEntry : selectionArgs.valueSet()) {
                selection.append(valueEntry.getKey()).append(" = ?");
                args[i++] = String.valueOf(valueEntry.getValue());
                if (i < keys.size()) {
                    selection.append(" AND ");
                }
            }

            Cursor cursor = db.query("eft_disp_info", null, selection.toString(), args, null, null, null);
            // With no matching rows, dispInfo stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Key, color and icon are read from the first row only.
                dispInfo = new PGEftDispInfo();
                dispInfo.eft_key = cursor.getString(cursor.getColumnIndex("eft_key"));
                dispInfo.color = cursor.getString(cursor.getColumnIndex("color"));
                dispInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));

                // Every row, the first included, adds one entry keyed by its lang value, so rows
                // for en and zh give a two-entry map; a repeated lang replaces the earlier entry.
                do {
                    EftLanguageInfo info = new EftLanguageInfo();
                    info.name = cursor.getString(cursor.getColumnIndex("name"));
                    info.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    info.lang = cursor.getString(cursor.getColumnIndex("lang"));
                    dispInfo.language.put(info.lang, info);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            if (!inTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }

        return dispInfo;
    }
}
