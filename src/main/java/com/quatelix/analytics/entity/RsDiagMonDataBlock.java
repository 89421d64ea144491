package com.quatelix.analytics.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One block of report data: entries keyed by URN, kept in the order they were written.
 */
public class RsDiagMonDataBlock {

    public static class DiagMonData {
        public final String urn;
        public String value = null;

        public DiagMonData(String urn) {
            this.urn = urn;
        }
    }

    private LinkedHashMap<String, DiagMonData> datas = new LinkedHashMap<String, DiagMonData>();

    public RsDiagMonDataBlock() {
    }

    public void write(String urn, DiagMonData data) {
        datas.put(urn, data);
    }

    /**
     * Returns null for a URN that was never written.
     */
    public DiagMonData read(String urn) {
        return datas.get(urn);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, DiagMonData> entry : datas.entrySet()) {
            String value = entry.getValue().value;
            json.put(entry.getKey(), value != null ? value : JSONObject.NULL);
        }
        return json;
    }
}
