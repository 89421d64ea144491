package com.quatelix.analytics.traffic;

import com.quatelix.analytics.entity.DiagReport;

/**
 * Called once a report has been sent, with the HTTP status (-1 when no answer came).
 */
public interface ReportCallback {
    void onCompleted(DiagReport report, int statusCode);
}
