/*
 * Holds the SQLite CREATE statement for single textures, each carrying a package directory, an
 * index, a name and an integer type.
 */
package us.renbenix.edit.sdk.core.db.schema;

public final class EftTextureTable {
    private static String tableName = "eft_texture";
    private static String pkgDirColumn = "eft_texture_pkg_dir";
    private static String idColumn = "eft_texture_id";
    private static String textureIndexColumn = "texture_index";
    private static String nameColumn = "name";
    private static String typeColumn = "type";

    /**
     * Rows join to eft_texture_pkg through the directory string rather than a numeric id; the
     * samples createSkyInfo and createSkySubInfo both use "123" for that link.
     */
    public static String createSql = "CREATE TABLE IF NOT EXISTS " +
            tableName +
            "(\n" +
            idColumn +
            " INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            pkgDirColumn +
            " TEXT,\n" +
            textureIndexColumn +
            " INTEGER,\n" +
            nameColumn +
            " TEXT,\n" +
            typeColumn +
            " INTEGER\n" +
            ")";

    private static String dropSql = "DROP TABLE IF EXISTS " + tableName;

}
