/*
 * Keeps loading-image entities in a single SQLite table, each row holding one entity serialized to
 * bytes next to its row id. One shared instance is made by createInstance and then fetched with
 * getInstance. Every method is synchronized on that instance, opens the database through the
 * helper and closes the helper again before returning. getRecords rebuilds the public mRecords
 * list from the whole table, ordered by id.
 */
package com.quatelix.discovery.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.quatelix.discovery.entity.RsLoadingImgEntity;
import com.quatelix.discovery.util.ObjectSerializer;

import java.util.ArrayList;

/**
 * Cache for Loading Image Entity on DB
 */
public class LoadingImgCache implements LoadingImgTable {

    /**
     * Null until createInstance runs; getInstance does not create it and returns null before that.
     */
    private static LoadingImgCache mInstance = null;

    public LoadingImgDbHelper mDBOpenHelper;
    /**
     * Replaced by each getRecords call; a list returned by an earlier call is cleared first if it
     * has items, so callers still holding it see it emptied.
     */
    public ArrayList<RsLoadingImgEntity> mRecords;

    private LoadingImgCache(Context context) {
        mDBOpenHelper = new LoadingImgDbHelper(context);
    }

    public static LoadingImgCache getInstance() {
        return mInstance;
    }

    public static LoadingImgCache createInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoadingImgCache(context);
        }
        return mInstance;
    }

    /**
     * Read all data from cache
     */
    public synchronized ArrayList<RsLoadingImgEntity> getRecords() {
        Cursor cursor = null;
        try {
            if (mRecords != null && mRecords.size() > 0) {
                mRecords.clear();
                mRecords = null;
            }
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("RSDB_LOADINGIMG_CACHE");
            cursor = qb.query(mDBOpenHelper.getReadableDatabase(), null, null, null, null, null, "id");
            int count = cursor.getCount();
            // An empty table gives null rather than an empty list, and so does any exception
            // below.
            if (count == 0) {
                cursor.close();
                mDBOpenHelper.close();
                return null;
            }
            mRecords = new ArrayList<RsLoadingImgEntity>();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                // Column 0 is read as the row id and column 1 as the serialized entity; the row id
                // is set on each entity after it is read back.
                long id = cursor.getInt(0);
                byte[] data = cursor.getBlob(1);
                RsLoadingImgEntity record = (RsLoadingImgEntity) ObjectSerializer.toObject(data);
                // Rows whose bytes don't turn back into an entity are skipped, so the list can be
                // shorter than count.
                if (record != null) {
                    record.setID(id);
                    mRecords.add(record);
                }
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
    public synchronized long addRecord(RsLoadingImgEntity record) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        // toValues fills only the serialized record column; the id comes from the insert.
        ContentValues values = toValues(record);
        values.remove("id");
        // insert gives the new row id, or -1 when the row could not be inserted, and that value is
        // set on the entity and returned.
        long id = (int) db.insert("RSDB_LOADINGIMG_CACHE", null, values);
        record.setID(id);
        mDBOpenHelper.close();
        return id;
    }

    /**
     * Update a record
     *
     * @param record
     */
    public synchronized void updateRecord(RsLoadingImgEntity record) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        ContentValues values = toValues(record);
        // The whole entity is serialized again and overwrites the record column of the row whose
        // id matches the entity's.
        db.update("RSDB_LOADINGIMG_CACHE", values, "id=" + record.getID(), null);
        mDBOpenHelper.close();
    }

    /**
     * Delete a record
     *
     * @param recordID
     */
    public synchronized void deleteRecord(long recordID) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete("RSDB_LOADINGIMG_CACHE", "id=" + recordID, null);
        mDBOpenHelper.close();
    }

    /**
     * Clear cache
     */
    public synchronized void clear() {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete("RSDB_LOADINGIMG_CACHE", null, null);
        mDBOpenHelper.close();
    }

    private ContentValues toValues(RsLoadingImgEntity record) {
        ContentValues values = new ContentValues();
        values.put("record", ObjectSerializer.toByteArray(record));
        return values;
    }
}
