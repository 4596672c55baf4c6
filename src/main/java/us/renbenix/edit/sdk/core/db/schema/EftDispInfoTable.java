/*
 * Holds the SQLite CREATE statement for a table of per-effect display text. Each row pairs an
 * effect key with a name, description, language, icon and color, and the statement is assembled
 * from the column-name fields when the class loads.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftDispInfoTable {
    private static String tableName = "eft_disp_info";
    private static String idColumn = "eft_disp_id";
    private static String keyColumn = "eft_key";
    private static String nameColumn = "name";
    private static String descColumn = "desc";
    private static String langColumn = "lang";
    private static String iconColumn = "icon";
    private static String colorColumn = "color";

    /**
     * Static fields initialize in declaration order, so the column fields must stay above this
     * one; moved below, they would still be null and the SQL would read "null". IF NOT EXISTS
     * makes a repeated run harmless.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            keyColumn +
            " TEXT,\n" +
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
