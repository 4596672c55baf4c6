/*
 * Holds the SQLite CREATE statement for single effects: a unique effect key, the key of its
 * package, preview, GPU and CPU command strings, and integer live_preview and time_int values.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftTable {
    private static String tableName = "eft";
    private static String idColumn = "eft_id";
    private static String keyColumn = "eft_key";
    private static String pkgKeyColumn = "eft_pkg_key";
    private static String previewCmdColumn = "preview_cmd";
    private static String gpuCmdColumn = "gpu_cmd";
    private static String cpuCmdColumn = "cpu_cmd";
    private static String livePreviewColumn = "live_preview";
    private static String timeIntColumn = "time_int";

    /**
     * eft_pkg_key is plain TEXT with no foreign-key clause, so the schema itself does not require
     * the package to exist in eft_pkg; consistency between the two tables is left to the code that
     * writes them.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            keyColumn +
            " TEXT UNIQUE,\n" +
            pkgKeyColumn +
            " TEXT,\n" +
            previewCmdColumn +
            " TEXT,\n" +
            gpuCmdColumn +
            " TEXT,\n" +
            cpuCmdColumn +
            " TEXT,\n" +
            livePreviewColumn +
            " INTEGER,\n" +
            timeIntColumn +
            " INTEGER\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;


}
