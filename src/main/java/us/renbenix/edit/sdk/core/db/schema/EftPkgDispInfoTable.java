/*
 * Holds the SQLite CREATE statement for package display info: name, description, language, icon
 * and color keyed by the package key, read back per package by the repository query.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftPkgDispInfoTable {
    private static String tableName = "eft_pkg_disp_info";
    private static String idColumn = "eft_pkg_disp_id";
    private static String pkgKeyColumn = "eft_pkg_key";
    private static String nameColumn = "name";
    private static String descColumn = "desc";
    private static String langColumn = "lang";
    private static String iconColumn = "icon";
    private static String colorColumn = "color";

    /**
     * UNIQUE on eft_pkg_key lets the table hold only one row per package key; a second plain
     * insert with the same key is rejected, unlike the per-effect display table, where keys may
     * repeat.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            pkgKeyColumn +
            " TEXT UNIQUE,\n" +
            nameColumn +
            " TEXT,\n" +
            descColumn +
            " TEXT,\n" +
            langColumn +
            " TEXT,\n" +
            iconColumn +
            " TEXT,\n" +
            colorColumn +
            " TEXT" +
            "\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;
}
