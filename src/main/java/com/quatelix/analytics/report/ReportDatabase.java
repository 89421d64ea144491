package com.quatelix.analytics.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatelix.analytics.main.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens and closes the database itself. Work is serialized on the shared static lock,
 * and most methods also lock the instance.
 */
public class ReportDatabase {
    public static final String COLUM_JSON = "json";
    public static final String COLUM_URL = "url";
    public static final String COLUM_DATE = "report_date";
    private static final String TAG = "RsCategoryDataJsonDB";
    private static final String DB_NAME = "report.db";
    private static final String TABLE_NAME = "report";
    private ReportDbHelper dbHelper;

    //单例
    private static Object mSyncDB = new Object();
    private static ReportDatabase INSTANCE = null;

    private ReportDatabase(Context context) {
        dbHelper = new ReportDbHelper(this, context);
    }

    /**
     * Returns null until init has been called.
     */
    public static ReportDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call creates the instance. Later contexts are ignored.
     */
    public static synchronized void init(Context context) {
        if (null == INSTANCE){
            INSTANCE = new ReportDatabase(context);
        }
    }

    public void clear() {
        SQLiteDatabase db = null;
        synchronized (mSyncDB) {
            try {
                db = dbHelper.getWritableDatabase();
                db.delete(TABLE_NAME,null,null);
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * A null record is ignored. Any failure is swallowed, leaving no row written.
     */
    public synchronized void insert(ReportRecord record) {
        if (record == null){
            return;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            synchronized (mSyncDB) {
                db = dbHelper.getWritableDatabase();
                // Deduplicates on the exact json text. A matching row gets its url and date
                // refreshed instead of a second row being inserted.
                cursor = db.query(TABLE_NAME, null, "json=?", new String[]{record.json}, null, null, null);
                boolean isJsonExist = null != cursor && cursor.moveToFirst();
                ContentValues cv = new ContentValues();
                cv.put(COLUM_JSON, record.json);
                cv.put(COLUM_URL, record.url);
                cv.put(COLUM_DATE, System.currentTimeMillis());
                if (isJsonExist) {
                    db.update(TABLE_NAME, cv, "json=?", new String[]{record.json});
                } else {
                    db.insert(TABLE_NAME, null, cv);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes rows whose json column equals the argument exactly.
     */
    public synchronized void delete(String json) {
        synchronized (mSyncDB) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.delete(TABLE_NAME, "json = ?", new String[]{json});
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns rows newer than the validity window, newest first, then purges older ones. On error
     * the list may be empty but is never null.
     */
    public synchronized List<ReportRecord> getHistoryDataRecord() {
        Cursor cursor = null;
        List<ReportRecord> result = null;
        SQLiteDatabase db = null;
        try {
            result = new ArrayList<ReportRecord>();
            synchronized (mSyncDB) {
                db = dbHelper.getReadableDatabase();
                // Example: at now 10,000,000 with a window of 3,600,000, the cutoff is 6,400,000.
                // A row dated exactly at the cutoff is neither returned nor deleted.
                long cutoffDate = System.currentTimeMillis() - AnalyticsConfig.getHistoryDataValidTime();
                cursor = db.query(TABLE_NAME, new String[]{COLUM_JSON, COLUM_URL}, COLUM_DATE + ">?",
                        new String[]{String.valueOf(cutoffDate)}, null, null, COLUM_DATE + " DESC");
                int countNumber = cursor.getCount();
                if (countNumber > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < countNumber; i++) {
                        ReportRecord record = new ReportRecord();
                        record.json = cursor.getString(0);
                        record.url = cursor.getString(1);
                        result.add(record);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Runs after the read has closed the database, because it opens its own writable handle.
        deleteExpiredRecords();
        return result;
    }

    private synchronized void deleteExpiredRecords() {
        synchronized (mSyncDB) {
            SQLiteDatabase db = null;

            try {
                db = dbHelper.getWritableDatabase();
                String timeString = String.valueOf(System.currentTimeMillis() - AnalyticsConfig.getHistoryDataValidTime());
                db.delete(TABLE_NAME, COLUM_DATE + "<?", new String[]{timeString});
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

}
