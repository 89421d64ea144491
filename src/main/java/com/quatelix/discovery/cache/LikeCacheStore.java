/*
 * Caches RsLikeEntity objects in a single-table SQLite database, storing each as a BLOB from
 * ObjectSerializer under an integer id, with the names taken from LikeTable. The one instance
 * comes from createInstance; getInstance returns null until that has run. Each method opens the
 * database through the helper and closes it before returning, and all are synchronized on the
 * instance, so they execute one at a time.
 */
package com.quatelix.discovery.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.quatelix.discovery.util.ObjectSerializer;
import com.quatelix.discovery.entity.RsLikeEntity;

import java.util.ArrayList;

public class LikeCacheStore implements LikeTable {

    private static LikeCacheStore mInstance = null;

    private LikeCacheStore(Context context) {
        mDBOpenHelper = new LikeOpenHelper(context);
    }

    /**
     * Makes the store only on the first call; later calls hand back that instance without using
     * their context.
     */
    public static LikeCacheStore createInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LikeCacheStore(context);
        }
        return mInstance;
    }

    public static LikeCacheStore getInstance() {
        return mInstance;
    }

    /**
     * Loads every row ordered by id, deserializes its BLOB and sets the row id on the entity.
     * Returns null for an empty table or after any exception. Null deserializations are left out,
     * so the list can be shorter than the row count.
     */
    public synchronized ArrayList<RsLikeEntity> getRecords() {
        Cursor c = null;
        try {
            // The list returned last time is this same object, so it is emptied here before being
            // replaced.
            if (mRecords != null && mRecords.size() > 0) {
                mRecords.clear();
                mRecords = null;
            }

            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(TABLE_NAME);
            String orderBy = DB_TABEL_COL_ID;
            c = queryBuilder.query(mDBOpenHelper.getReadableDatabase(),
                    null, null, null, null, null, orderBy);
            int count = c.getCount();
            if (count == 0) {
                c.close();
                mDBOpenHelper.close();
                return null;
            }
            mRecords = new ArrayList<RsLikeEntity>();

            c.moveToFirst();

            for (int i = 0; i < count; i++) {
                RsLikeEntity entity = null;
                long id = -1;

                // A null projection yields the creation-order columns, so 0 is id and 1 is the
                // BLOB.
                id = c.getInt(0);
                entity = (RsLikeEntity) ObjectSerializer.toObject(c
                        .getBlob(1));

                if (entity != null) {
                    // The stored bytes predate the id that addRecord assigned, so the row key
                    // overrides the serialized id.
                    entity.setID(id);
                    mRecords.add(entity);
                }

                c.moveToNext();
            }
            c.close();
            mDBOpenHelper.close();
            return mRecords;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            mDBOpenHelper.close();
        }
        return null;

    }

    /**
     * Inserts a new row and puts the generated id on the entity and in the return value; a failed
     * insert sets -1 in both.
     */
    public synchronized long addRecord(RsLikeEntity entity) {
        long id = -1;
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        ContentValues values = toContentValues(entity);

        values.remove(DB_TABEL_COL_ID);
        // The cast to int drops the high 32 bits of the row id.
        id = (int) db.insert(TABLE_NAME, null, values);
        entity.setID(id);
        mDBOpenHelper.close();

        return id;

    }

    /**
     * Overwrites the BLOB in the row keyed by the entity's id; if that id has no row, nothing is
     * written.
     */
    public synchronized void updateRecord(RsLikeEntity entity) {

        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        ContentValues values = toContentValues(entity);
        db.update(TABLE_NAME, values, DB_TABEL_COL_ID + "=" + entity.getID(), null);
        mDBOpenHelper.close();
    }

    public synchronized void deleteRecord(long id) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete(TABLE_NAME, DB_TABEL_COL_ID + "=" + id, null);
        mDBOpenHelper.close();
    }

    /**
     * A null where clause makes delete clear every row but keep the table.
     */
    public synchronized void clear() {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        mDBOpenHelper.close();
    }

    /**
     * Only the record column goes in; the id is assigned by SQLite on insert and matched by the
     * where clause on update.
     */
    private ContentValues toContentValues(RsLikeEntity entity) {
        ContentValues values = new ContentValues();

        values.put(DB_TABEL_COL_DATA, ObjectSerializer.toByteArray(entity));

        return values;
    }

    /**
     * Closed by every public method and reopened by the next getReadableDatabase or
     * getWritableDatabase call.
     */
    public LikeOpenHelper mDBOpenHelper;
    public ArrayList<RsLikeEntity> mRecords;


}
