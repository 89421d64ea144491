package com.quatelix.analytics.report;

/**
 * A stored report row, holding its JSON payload and associated URL.
 */
public  class ReportRecord {
    public String json = "";
    public String url = "";
}
