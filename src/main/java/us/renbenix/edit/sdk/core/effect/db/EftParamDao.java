/*
 * Loads every parameter row matching the caller's column/value pairs, fills an EffectParam from
 * each, and attaches that parameter's display info. It also maps raw image data to the render
 * input wrapper for its type. queryList joins the pairs into an AND clause and reads the eft_param
 * table row by row. For each parameter it asks EftParamDispDao for the record matching that effect
 * key and parameter key. All those lookups run before this method commits the transaction, if it
 * opened one.
 */
package us.renbenix.edit.sdk.core.effect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.edit.sdk.core.effect.storage.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.input.BitmapImageInput;
import us.renbenix.edit.sdk.core.render.input.ByteImageInput;
import us.renbenix.edit.sdk.core.render.input.FileImageInput;
import us.renbenix.edit.sdk.core.render.input.ImageInput;
import us.renbenix.edit.sdk.core.render.input.TextureInput;

public final class EftParamDao implements Queryable {

    private Context context;

    public EftParamDao() {
    }

    public EftParamDao(Context context) {
        this.context = context;
    }

    // Picks the input wrapper matching the type of the given data.
    public static ImageInput createWrapper(Object data) {
        ImageInput wrapper = null;

        if (data instanceof Bitmap) {
            wrapper = new BitmapImageInput();
        } else if (data instanceof String) {
            wrapper = new FileImageInput();
        } else if (data instanceof byte[]) {
            wrapper = new ByteImageInput();
        } else if (data instanceof SurfaceTexture) {
            wrapper = new TextureInput();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + data.getClass().getSimpleName());
        }

        return wrapper;
    }

    private static EffectParam defaultParam() {
        return null;
    }


    @Override
    public List queryList(ContentValues selectionArgs) {
        // Stays null when context is null; otherwise an empty list comes back when no row matches.
        List paramList = null;
        if (context != null) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // A transaction is started here only if none is active, and only then is it committed,
            // ended and the database closed at the end.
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
            // Each pair becomes "column = ?" joined by AND, in the map's iteration order, e.g.
            // {eft_key=blur} gives "eft_key = ?" with args ["blur"]. A null value is bound as the
            // text "null".
            for (Map.Entry<String, Object> valueEntry : selectionArgs.valueSet()) {
                selection.append(valueEntry.getKey()).append(" = ?");
                args[i++] = String.valueOf(valueEntry.getValue());
                if (i < keys.size()) {
                    selection.append(" AND ");
                }
            }

            // One display DAO is created before the loop and reused for every row.
            EftParamDispDao dispDao = new EftParamDispDao(context);
            paramList = new ArrayList();

            Cursor cursor = db.query("eft_param", null, selection.toString(), args, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    EffectParam param = new EffectParam();
                    param.key = cursor.getString(cursor.getColumnIndex("param_key"));
                    param.cmd = cursor.getString(cursor.getColumnIndex("eft_gpu_cmd"));
                    param.eftKey = cursor.getString(cursor.getColumnIndex("eft_key"));

                    param.defaultValue = cursor.getString(cursor.getColumnIndex("def_val"));
                    param.max = cursor.getString(cursor.getColumnIndex("max"));
                    param.min = cursor.getString(cursor.getColumnIndex("min"));
                    param.value = cursor.getString(cursor.getColumnIndex("val"));
                    param.noEffectValue = cursor.getString(cursor.getColumnIndex("no_eft_val"));
                    param.type = cursor.getString(cursor.getColumnIndex("param_type"));
                    param.step = cursor.getString(cursor.getColumnIndex("step"));

                    // A missing or empty GPU command falls back to the effect key, e.g. cmd ""
                    // with eftKey "blur" becomes "blur".
                    if (param.cmd == null || "".equals(param.cmd)) {
                        param.cmd = param.eftKey;
                    }

                    // The lookup passes both effect key and parameter key, so EftParamDispDao
                    // filters on "eft_key = ? AND param_key = ?". It runs while this cursor is
                    // still open.
                    ContentValues values = new ContentValues();
                    values.put("eft_key", param.eftKey);
                    values.put("param_key", param.key);
                    param.displayInfo = dispDao.queryParamDispInfo(values);

                    // Rows are added in cursor order; a parameter whose display row is missing
                    // keeps a null displayInfo.
                    paramList.add(param);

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
        return paramList;
    }

    @Override
    public Object queryOne(ContentValues selectionArgs) {
        return null;
    }

}
