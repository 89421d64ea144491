package com.quatelix.analytics.report;

import com.quatelix.analytics.entity.DiagReport;
import com.quatelix.analytics.traffic.ReportCallback;
import com.quatelix.discovery.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts report JSON to its commit URL. Reports that could not be sent are kept in ReportDatabase
 * and sent again later. Calls block, so they run on a worker thread.
 */
public class ReportSender {
    private static final String TAG = "RsReportSender";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Sends the report and hands the HTTP status to the callback; -1 when no answer came.
     */
    public static void reportCategoryData(DiagReport report, ReportCallback callback) {
        int statusCode = post(report.getDiagConfig().getCommitUrl(), report.getReportJsonString());
        if (callback != null) {
            callback.onCompleted(report, statusCode);
        }
    }

    /**
     * Sends each kept report again; one that is answered with 200 is removed.
     */
    public static void reportCategoryDataJsonInDB() {
        ReportDatabase db = ReportDatabase.getInstance();
        if (db == null) {
            return;
        }
        List<ReportRecord> records = db.getHistoryDataRecord();
        for (ReportRecord record : records) {
            if (HttpURLConnection.HTTP_OK == post(record.url, record.json)) {
                db.delete(record.json);
            }
        }
    }

    public static void saveReportJsonToDB(String json, String url) {
        ReportDatabase db = ReportDatabase.getInstance();
        if (db == null || json == null) {
            return;
        }
        ReportRecord record = new ReportRecord();
        record.json = json;
        record.url = url;
        db.insert(record);
    }

    private static int post(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int statusCode = conn.getResponseCode();
            Logger.d(TAG, "post to " + url + " : " + statusCode);
            return statusCode;
        } catch (Exception e) {
            Logger.e(TAG, "post to " + url + " failed: " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
