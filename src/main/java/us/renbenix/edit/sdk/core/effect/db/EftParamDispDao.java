/*
 * Reads the display info for one effect parameter (color, icon and per-language names), using
 * caller-supplied column/value pairs as an AND-joined filter. Both queryOne and EftParamDao reach
 * queryParamDispInfo. It starts and finishes its own transaction only when the database is not
 * already inside one. The static block assembles create and drop statements for a texture table
 * with an autoincrement id, package directory, texture index, name and type.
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
import us.renbenix.edit.sdk.core.model.ParamDisplayInfo;

public final class EftParamDispDao implements Queryable {
    private static String TABLE_NAME = "eft_texture";

    private static String COLUMN_PKG_DIR = "eft_texture_pkg_dir";
    private static String COLUMN_ID = "eft_texture_id";
    private static String COLUMN_TEXTURE_INDEX = "texture_index";
    private static String COLUMN_NAME = "name";
    private static String COLUMN_TYPE = "type";

    private static String CREATE_TABLE_SQL;
    private static String DROP_TABLE_SQL;


    /**
     * Left null by the no-argument constructor, in which case queryParamDispInfo returns null
     * without opening the database.
     */
    private Context context;

    public EftParamDispDao() {
    }

    static {
        // Schema built once at class load from the constants above.
        CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                COLUMN_PKG_DIR + " TEXT,\n" +
                COLUMN_TEXTURE_INDEX + " INTEGER,\n" +
                COLUMN_NAME + " TEXT,\n" +
                COLUMN_TYPE + " INTEGER\n" +
                ")";

        DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public EftParamDispDao(Context context) {
        this.context = context;
    }

    @Override
    public List queryList(ContentValues selectionArgs) {
        return null;
    }

    @Override
    public Object queryOne(ContentValues selectionArgs) {
        return queryParamDispInfo(selectionArgs);
    }

    /**
     * 通过数据库特效key/ 参数key/语言关键字查询特效显示信息
     */
    public ParamDisplayInfo queryParamDispInfo(ContentValues selectionArgs) {
        ParamDisplayInfo info = null;
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // When called inside an outer transaction, such as one opened by
            // EftParamDao.queryList, this method neither commits nor closes the database.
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
            // Keys become "column = ?" joined by AND and values are bound in the same order. For
            // example, {eft_key=blur, param_key=radius} gives "eft_key = ? AND param_key = ?" with
            // args ["blur","radius"].
            for (Map.Entry<String, Object> valueEntry : selectionArgs.valueSet()) {
                selection.append(valueEntry.getKey()).append(" = ?");
                args[i++] = String.valueOf(valueEntry.getValue());
                if (i < keys.size()) {
                    selection.append(" AND ");
                }
            }

            Cursor cursor = db.query("eft_param_disp_info", null, selection.toString(), args, null, null, null);

            // With no matching rows, info stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Effect key, parameter key, color and icon are taken from the first row only.
                info = new ParamDisplayInfo();
                info.eftKey = cursor.getString(cursor.getColumnIndex("eft_key"));
                info.key = cursor.getString(cursor.getColumnIndex("param_key"));
                info.colorHex = cursor.getString(cursor.getColumnIndex("color"));
                info.icon = cursor.getString(cursor.getColumnIndex("icon"));


                // Every row adds one language entry keyed by lang, so three rows in three
                // languages give three entries; a repeated lang overwrites the earlier one.
                do {
                    EftLanguageInfo languageInfo = new EftLanguageInfo();
                    languageInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    languageInfo.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    languageInfo.lang = cursor.getString(cursor.getColumnIndex("lang"));
                    info.languages.put(languageInfo.lang, languageInfo);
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
        return info;
    }
}
