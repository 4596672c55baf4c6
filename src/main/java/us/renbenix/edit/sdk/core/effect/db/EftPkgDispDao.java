/*
 * Reads one effect package's display record with its per-language entries, filtered by
 * caller-supplied column/value pairs. It also maps a render result object to the output wrapper
 * for its type. queryOne hands off to queryPkgDispInfo, which joins the pairs into an AND clause
 * and queries eft_pkg_disp_info. It takes key, color and icon from the first row and one language
 * entry from each row. A transaction is opened and committed only when none is already active.
 */
package us.renbenix.edit.sdk.core.effect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.edit.sdk.core.effect.storage.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.core.render.output.BitmapParamData;
import us.renbenix.edit.sdk.core.render.output.BitmapResult;
import us.renbenix.edit.sdk.core.render.output.OutputExtractor;
import us.renbenix.edit.sdk.core.render.output.RectResult;
import us.renbenix.edit.sdk.core.render.output.StringResult;

public final class EftPkgDispDao implements Queryable {

    /**
     * Left null by the no-argument constructor, in which case queryPkgDispInfo returns null
     * without opening the database.
     */
    private Context context;

    public EftPkgDispDao() {
    }

    public EftPkgDispDao(Context context) {
        this.context = context;
    }

    // Picks the output wrapper matching the type of the given data.
    public static OutputExtractor createWrapper(Object data) {
        OutputExtractor wrapper = null;

        if (data instanceof Object[]) {
            wrapper = new BitmapResult();
        } else if (data instanceof Rect) {
            wrapper = new RectResult();
        } else if (data instanceof String) {
            wrapper = new StringResult();
        } else if (data instanceof Bitmap) {
            wrapper = new BitmapParamData();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + data.getClass().getSimpleName());
        }

        return wrapper;
    }

    @Override
    public List queryList(ContentValues selectionArgs) {
        return null;
    }

    @Override
    public Object queryOne(ContentValues selectionArgs) {
        return queryPkgDispInfo(selectionArgs);
    }

    /**
     * 通过数据库特效包key/语言关键字查询特效包显示信息
     */
    public PGEftPkgDispInfo queryPkgDispInfo(ContentValues selectionArgs) {
        PGEftPkgDispInfo dispInfo = null;
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // The commit, end and close below run only when this call began the transaction.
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
            // Each pair becomes "column = ?" joined by AND in iteration order, e.g.
            // {eft_pkg_key=basic, lang=en} gives "eft_pkg_key = ? AND lang = ?" with args
            // ["basic","en"].
            for (Map.Entry<String, Object> valueEntry : selectionArgs.valueSet()) {
                selection.append(valueEntry.getKey()).append(" = ?");
                args[i++] = String.valueOf(valueEntry.getValue());
                if (i < keys.size()) {
                    selection.append(" AND ");
                }
            }

            Cursor cursor = db.query("eft_pkg_disp_info", null, selection.toString(), args, null, null, null);
            // With no matching rows, dispInfo stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dispInfo = new PGEftPkgDispInfo();
                // Package key, color and icon come from the first row only.
                dispInfo.eft_pkg_key = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
                dispInfo.color = cursor.getString(cursor.getColumnIndex("color"));
                dispInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));

                // Each row, first included, contributes one entry keyed by lang; later rows with
                // the same lang replace earlier ones.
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
