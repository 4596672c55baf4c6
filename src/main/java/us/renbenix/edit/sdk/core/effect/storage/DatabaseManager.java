/*
 * Keeps one process-wide SQLite helper for the effect database and hands out its writable
 * database. getDatabase builds the helper the first time, or again when the caller's application
 * context is a different object from the stored one. When the database file is first made,
 * onCreate runs each table's create statement. Callers close the returned database themselves, so
 * that the next call opens it again.
 */
package us.renbenix.edit.sdk.core.effect.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import us.renbenix.edit.sdk.core.db.schema.EftDispInfoTable;
import us.renbenix.edit.sdk.core.db.schema.EftParamDispInfoTable;
import us.renbenix.edit.sdk.core.db.schema.EftParamTable;
import us.renbenix.edit.sdk.core.db.schema.EftPkgDispInfoTable;
import us.renbenix.edit.sdk.core.db.schema.EftPkgTable;
import us.renbenix.edit.sdk.core.db.schema.EftTable;
import us.renbenix.edit.sdk.core.db.schema.EftTexturePkgTable;
import us.renbenix.edit.sdk.core.db.schema.EftTextureTable;

/**
 * The one effect database. Nested callers get the same open database, so they share the caller's
 * transaction; after a caller has closed it, the next call opens it again.
 */
public final class DatabaseManager {
    /**
     * Eager singleton, so every caller shares the one helper and the database it keeps open.
     */
    private static final DatabaseManager instance = new DatabaseManager();

    private Context context;
    private SQLiteOpenHelper helper;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase(Context context) {
        // The check compares application contexts by identity; an Activity and its Application
        // give the same application context, so they reuse one helper.
        if (helper == null || this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            helper = new SQLiteOpenHelper(this.context, "pg_sdk_effect.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The eight create statements run in order in the same onCreate call, which
                    // SQLiteOpenHelper makes only for a new database file.
                    String[] tables = {EftPkgTable.createSql, EftPkgDispInfoTable.createSql, EftTable.createSql,
                            EftDispInfoTable.createSql, EftParamTable.createSql, EftParamDispInfoTable.createSql,
                            EftTexturePkgTable.createSql, EftTextureTable.createSql};
                    for (String sql : tables) {
                        db.execSQL(sql);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // While the database is open, getWritableDatabase returns that same instance, so nested
        // callers share any transaction on it.
        return helper.getWritableDatabase();
    }
}
