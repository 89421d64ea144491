/*
 * Keeps report strings in a single SQLite table, one string per row next to its row id. One shared
 * instance is made by createInstance and fetched with getInstance. Every method is synchronized on
 * it and closes the helper before returning, so each call opens the database again.
 */
package com.quatelix.discovery.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

/**
 * Cache for Report Entity on DB
 */
public class ReportCache implements ReportTable {

    private static ReportCache mInstance = null;

    public ReportDbHelper mDBOpenHelper;
    /**
     * Rebuilt by each getRecords call; a non-empty list returned by an earlier call is cleared
     * first.
     */
    public ArrayList<String> mRecords;

    private ReportCache(Context context) {
        mDBOpenHelper = new ReportDbHelper(context);
    }

    public static ReportCache getInstance() {
        return mInstance;
    }

    public static ReportCache createInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReportCache(context);
        }
        return mInstance;
    }

    /**
     * Read all data from cache
     */
    public synchronized ArrayList<String> getRecords() {
        Cursor cursor = null;
        try {
            if (mRecords != null && mRecords.size() > 0) {
                mRecords.clear();
                mRecords = null;
            }
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("RSDB_REPORT_CACHE");
            cursor = qb.query(mDBOpenHelper.getReadableDatabase(), null, null, null, null, null, "id");
            int count = cursor.getCount();
            // An empty table, like any exception below, gives null instead of an empty list.
            if (count == 0) {
                cursor.close();
                mDBOpenHelper.close();
                return null;
            }
            mRecords = new ArrayList<String>();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                // The id column is read but not kept; only the strings in column 1 are returned,
                // in id order.
                cursor.getInt(0);
                String data = cursor.getString(1);
                mRecords.add(data);

                cursor.moveToNext();
            }
            cursor.close();
            mDBOpenHelper.close();
            return mRecords;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            mDBOpenHelper.close();
            return null;
        }
    }

    /**
     * Add a record in cache
     *
     * @param record
     * @return ID in DB
     */
    public synchronized long addRecord(String record) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        ContentValues values = toValues(record);
        values.remove("id");
        // The new row id, or -1 if the insert failed, is only returned; nothing else records it.
        long id = (int) db.insert("RSDB_REPORT_CACHE", null, values);
        mDBOpenHelper.close();
        return id;
    }
    
    /**
     * Delete a record
     * 
     * @param recordID
     */
    public synchronized void deleteRecord(String recordID) {
        // Rows are matched by their string content, not by id, so every row holding an equal
        // string is deleted; a null argument deletes nothing but still opens and closes the
        // database.
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        if (recordID != null) {
            db.delete("RSDB_REPORT_CACHE", "record=?", new String[]{recordID});
        }
        mDBOpenHelper.close();
    }

    /**
     * Clear cache
     */
    public synchronized void clear() {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete("RSDB_REPORT_CACHE", null, null);
        mDBOpenHelper.close();
    }

    private ContentValues toValues(String record) {
        ContentValues values = new ContentValues();
        values.put("record", record);
        return values;
    }
}
