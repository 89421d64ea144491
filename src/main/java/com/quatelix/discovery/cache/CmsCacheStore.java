/*
 * Keeps RsDiscoDataEntity objects as serialized BLOBs in a single-table SQLite database keyed by
 * an integer id, through one shared instance made by createInstance. Only adding, listing and
 * clearing are offered. The id SQLite assigns on insert is returned but never set on the entity or
 * read back. Each method opens the database through the helper, closes it before returning, and
 * synchronizes on the instance.
 */
package com.quatelix.discovery.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.quatelix.discovery.util.ObjectSerializer;
import com.quatelix.discovery.entity.RsDiscoDataEntity;

import java.util.ArrayList;

public class CmsCacheStore implements CmsTable {

    private static CmsCacheStore mInstance = null;

    private CmsCacheStore(Context context) {
        mDBOpenHelper = new CmsOpenHelper(context);
    }

    public static CmsCacheStore createInstance(Context context)
    {
        if (mInstance == null) {
            mInstance = new CmsCacheStore(context);
        }
        return mInstance;
    }

    public static CmsCacheStore getInstance() {
        return mInstance;
    }

    /**
     * Returns every row's entity in ascending id order. Gives null for an empty table or on any
     * exception, and skips rows whose BLOB deserializes to null.
     */
    public synchronized ArrayList<RsDiscoDataEntity> getRecords() {
        Cursor c = null;
        try {
            // The previous result is this same list object, so it is emptied before a new one
            // replaces it.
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
            if (count == 0)
            {
                c.close();
                mDBOpenHelper.close();
                return null;
            }
            mRecords = new ArrayList<RsDiscoDataEntity>();

            c.moveToFirst();

            for (int i = 0; i < count; i++)
            {
                RsDiscoDataEntity entity = null;

                // Only the BLOB column is read, so each entity keeps the id it had when it was
                // serialized.
                entity = (RsDiscoDataEntity) ObjectSerializer.toObject(c
                        .getBlob(1));

                if (entity != null)
                {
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
     * Inserts the entity as a new row and returns the assigned id, or -1 when insert fails.
     */
    public synchronized long addRecord(RsDiscoDataEntity entity) {
        long id = -1;
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        ContentValues values = toContentValues(entity);

        // toContentValues adds the entity's own id; removing it lets SQLite choose a fresh rowid,
        // so two entities with equal ids are stored as two rows.
        values.remove(DB_TABEL_COL_ID);
        // The int cast keeps only the low 32 bits of the returned row id.
        id = (int) db.insert(TABLE_NAME, null, values);
        mDBOpenHelper.close();

        return id;

    }


    /**
     * With a null where clause every row is deleted; the table remains.
     */
    public synchronized void clear()
    {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        mDBOpenHelper.close();
    }


    private ContentValues toContentValues(RsDiscoDataEntity entity) {
        ContentValues values = new ContentValues();

        values.put(DB_TABEL_COL_ID, entity.getID());
        values.put(DB_TABEL_COL_DATA, ObjectSerializer.toByteArray(entity));

        return values;
    }

    /**
     * Closed at the end of each public method and reopened by the next database call.
     */
    public CmsOpenHelper mDBOpenHelper;
	public ArrayList<RsDiscoDataEntity> mRecords;
}
