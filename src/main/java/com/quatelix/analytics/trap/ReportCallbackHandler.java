package com.quatelix.analytics.trap;

import com.quatelix.analytics.entity.DiagReport;
import com.quatelix.analytics.report.ReportSender;
import com.quatelix.analytics.traffic.ReportCallback;
import com.quatelix.discovery.util.Logger;

import java.net.HttpURLConnection;

/**
 * Handles a send result. Only status 200 counts as success.
 */
class ReportCallbackHandler implements ReportCallback {

    final RsBaseReceiver receiver;

    ReportCallbackHandler(RsBaseReceiver trap) {
        receiver = trap;
    }

    @Override
    public void onCompleted(DiagReport report, int statusCode) {
        // Any other code, including other 2xx codes, is handled as a failure.
        if (HttpURLConnection.HTTP_OK == statusCode) {
            // resend old json datas saved if exist
            Logger.d("RsBaseReceiver",
                    "report data success:"
                            + report.getDiagConfig().getCategoryName());
            ReportSender.reportCategoryDataJsonInDB();
        } else {
            Logger.d("RsBaseReceiver", "report data failed:" + report
                    .getDiagConfig().getCategoryName
                            ());
            // save json in db for next time analytics
            ReportSender.saveReportJsonToDB(report.getReportJsonString(),
                    report.getDiagConfig().getCommitUrl());
        }
    }
}
