/*
 * Names a loading-image database file, its table and two columns; TABLE_COLUMN_TYPES pairs with
 * TABLE_COLUMN_NAMES by index, so id is an integer primary key and record holds a BLOB.
 */
package com.quatelix.discovery.cache;

interface LoadingImgTable {
    public static final String DB_TABEL_COL_ID = "id";

    public static final String DB_TABEL_COL_DATA = "record";

    public static final String DB_NAME = "RSDB_LOADINGIMG";

    public static final String TABLE_NAME = "RSDB_LOADINGIMG_CACHE";

    public static final String[] TABLE_COLUMN_NAMES =
    {
            DB_TABEL_COL_ID, DB_TABEL_COL_DATA
            };

    public static final String[] TABLE_COLUMN_TYPES =
    {
            "INTEGER PRIMARY KEY", "BLOB"
            };
}
