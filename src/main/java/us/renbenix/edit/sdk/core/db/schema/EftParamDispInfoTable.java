/*
 * Holds the SQLite CREATE statement for display text tied to one parameter of one effect, so a row
 * is identified by both eft_key and param_key, plus name, description, language, icon and color.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftParamDispInfoTable {
    private static String tableName = "eft_param_disp_info";
    private static String idColumn = "eft_param_disp_id";
    private static String keyColumn = "eft_key";
    private static String paramKeyColumn = "param_key";
    private static String nameColumn = "name";
    private static String descColumn = "desc";
    private static String langColumn = "lang";
    private static String iconColumn = "icon";
    private static String colorColumn = "color";

    /**
     * Neither eft_key nor param_key is UNIQUE, so the same effect and parameter may have several
     * rows, each with its own lang value; callers must filter on all three to pick one.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            keyColumn +
            " TEXT,\n" +
            paramKeyColumn +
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
