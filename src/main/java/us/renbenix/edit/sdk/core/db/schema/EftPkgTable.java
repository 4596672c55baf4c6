/*
 * Holds the SQLite CREATE statement for effect packages: a generated id plus a unique package key,
 * type, group key, guid and integer version.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * EffectParamRepository.queryList reads eft_pkg_key, type, pkg_group_key, guid and ver_int by these exact names.
 * Renaming a column makes that lookup fail.
 */
public final class EftPkgTable {
    private static String tableName = "eft_pkg";
    private static String idColumn = "eft_pkg_id";
    private static String pkgKeyColumn = "eft_pkg_key";
    private static String typeColumn = "type";
    private static String pkgGroupKeyColumn = "pkg_group_key";
    private static String guidColumn = "guid";
    private static String verIntColumn = "ver_int";

    /**
     * The id is filled by AUTOINCREMENT, so inserts omit it. UNIQUE on eft_pkg_key rejects
     * repeats; the sample package keys in EffectParamRepository append the current millisecond
     * time, so two built at different milliseconds do not collide.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            pkgKeyColumn +
            " TEXT UNIQUE,\n" +
            typeColumn +
            " TEXT,\n" +
            pkgGroupKeyColumn +
            " TEXT,\n" +
            guidColumn +
            " TEXT,\n" +
            verIntColumn +
            " INTEGER\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;

}
