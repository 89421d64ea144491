/*
 * Creates the likes cache table when its database file is first opened, at schema version 1, from
 * the LikeTable column lists.
 */
package com.quatelix.discovery.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LikeOpenHelper extends SQLiteOpenHelper implements LikeTable {
    public LikeOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getTableCreateString(TABLE_NAME, TABLE_COLUMN_NAMES,
                TABLE_COLUMN_TYPES));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Appends name, space and type per column, each pair ending in a comma, then strips the final
     * comma. With the LikeTable lists this gives CREATE TABLE RSDB_LIKE_CACHE(id INTEGER PRIMARY
     * KEY,record BLOB);. Fewer types than names throws an index error.
     */
    public static String getTableCreateString(String tablename, String[] columnnames,
			String[] columntypes)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(tablename);
        sb.append("(");
        int size = columnnames.length;
        for (int i = 0; i < size; i++)
        {
            sb.append(columnnames[i]);
            sb.append(" ");
            sb.append(columntypes[i]);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(");");
        return sb.toString();
    }

}
