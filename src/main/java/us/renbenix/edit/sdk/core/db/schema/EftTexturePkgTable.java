/*
 * Holds the SQLite CREATE statement linking an effect key to a texture directory and an integer
 * rule, the same three values createSkyInfo sets.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftTexturePkgTable {
    private static String tableName = "eft_texture_pkg";
    private static String idColumn = "eft_texture_pkg_id";
    private static String keyColumn = "eft_key";
    private static String dirColumn = "dir";
    private static String ruleColumn = "rule";

    /**
     * eft_key is not UNIQUE here, so one effect may own several texture-package rows.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            keyColumn +
            " TEXT,\n" +
            dirColumn +
            " TEXT,\n" +
            ruleColumn +
            " INTEGER\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;

}
