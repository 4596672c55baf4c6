/*
 * Holds the SQLite CREATE statement for effect parameters: the owning effect key, a GPU command,
 * the parameter key and type, and numeric default, no-effect, max, min, step and current values.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftParamTable {
    private static String tableName = "eft_param";
    private static String idColumn = "eft_param_id";
    private static String keyColumn = "eft_key";
    private static String gpuCmdColumn = "eft_gpu_cmd";
    private static String paramKeyColumn = "param_key";
    private static String paramTypeColumn = "param_type";
    private static String defValColumn = "def_val";
    private static String noEftValColumn = "no_eft_val";
    private static String maxColumn = "max";
    private static String minColumn = "min";
    private static String stepColumn = "step";
    private static String valColumn = "val";


    /**
     * The six value columns are INTEGER, while the sample EffectParam in EffectParamRepository
     * holds them as strings such as "-100" and "1"; if such strings are written here, SQLite's
     * INTEGER affinity stores numeric text as integers, so "-100" reads back as -100.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            keyColumn +
            " TEXT,\n" +
            gpuCmdColumn +
            " TEXT,\n" +
            paramKeyColumn +
            " TEXT,\n" +
            paramTypeColumn +
            " TEXT,\n" +
            defValColumn +
            " INTEGER,\n" +
            noEftValColumn +
            " INTEGER,\n" +
            maxColumn +
            " INTEGER,\n" +
            minColumn +
            " INTEGER,\n" +
            stepColumn +
            " INTEGER,\n" +
            valColumn +
            " INTEGER\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;

}
