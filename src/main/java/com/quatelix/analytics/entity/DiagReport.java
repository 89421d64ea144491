package com.quatelix.analytics.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One report: its config (category name and the URL it is committed to), its date and its data
 * blocks. The JSON text is the body that is sent and, after a failure, kept.
 */
public class DiagReport {

    public static class DiagConfig {
        private String categoryName = null;
        private String commitUrl = null;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCommitUrl() {
            return commitUrl;
        }

        public void setCommitUrl(String commitUrl) {
            this.commitUrl = commitUrl;
        }
    }

    private DiagConfig diagConfig = new DiagConfig();
    private String date = null;
    private ArrayList<RsDiagMonDataBlock> blocks = new ArrayList<RsDiagMonDataBlock>();

    public DiagReport() {
    }

    public DiagConfig getDiagConfig() {
        return diagConfig;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void add(RsDiagMonDataBlock block) {
        blocks.add(block);
    }

    /**
     * {"category": name, "date": date, "data": [{urn: value, ...}, ...]}
     */
    public String getReportJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("category", diagConfig.getCategoryName());
            json.put("date", date);
            JSONArray data = new JSONArray();
            for (RsDiagMonDataBlock block : blocks) {
                data.put(block.toJson());
            }
            json.put("data", data);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
