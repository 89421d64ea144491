/*
 * Opens the loading-image database at version 1 and, when it is first created, creates its single
 * table from the column names and types given by LoadingImgTable.
 */
package com.quatelix.discovery.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for DB of LoadingImg
 */
class LoadingImgDbHelper extends SQLiteOpenHelper implements LoadingImgTable {

    public LoadingImgDbHelper(Context context) {
        super(context, "RSDB_LOADINGIMG", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getTableCreateString("RSDB_LOADINGIMG_CACHE", TABLE_COLUMN_NAMES, TABLE_COLUMN_TYPES));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Joins each name with the type at the same index and then drops the last comma; names {a, b}
     * with types {T1, T2} give "CREATE TABLE X(a T1,b T2);". columnTypes needs at least as many
     * entries as columnNames.
     */
    public static String getTableCreateString(String tableName, String[] columnNames, String[] columnTypes) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(tableName);
        sb.append("(");
        int size = columnNames.length;
        for (int i = 0; i < size; i++) {
            sb.append(columnNames[i]);
            sb.append(" ");
            sb.append(columnTypes[i]);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(");");
        return sb.toString();
    }
}
