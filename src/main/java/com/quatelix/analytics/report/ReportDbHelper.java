package com.quatelix.analytics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the report table whose column names must match the COLUM_ constants in ReportDatabase.
 */
class ReportDbHelper extends SQLiteOpenHelper {
    final ReportDatabase owner;

    public ReportDbHelper(ReportDatabase owner, Context context) {
        super(context, "report.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LONG gives report_date numeric affinity, so the string cutoffs bound in ReportDatabase
        // compare as numbers.
        db.execSQL("CREATE TABLE report (_id INTEGER PRIMARY KEY AUTOINCREMENT,json TEXT,url TEXT,report_date LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
