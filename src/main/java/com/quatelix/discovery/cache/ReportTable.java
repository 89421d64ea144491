/*
 * Names a report database file, its table and two columns; the type array pairs with the name
 * array by index, so id is an integer primary key and record is a TEXT column.
 */
package com.quatelix.discovery.cache;

interface ReportTable {
    public static final String DB_TABEL_COL_ID = "id";

    public static final String DB_TABEL_COL_DATA = "record";

    public static final String DB_NAME = "RSDB_REPORT";

    public static final String TABLE_NAME = "RSDB_REPORT_CACHE";

    public static final String[] TABLE_COLUMN_NAMES =
    {
            DB_TABEL_COL_ID, DB_TABEL_COL_DATA
            };

    public static final String[] TABLE_COLUMN_TYPES =
    {
            "INTEGER PRIMARY KEY", "TEXT"
            };
}
