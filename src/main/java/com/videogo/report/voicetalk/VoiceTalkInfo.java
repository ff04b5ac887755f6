package com.videogo.report.voicetalk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics record of one voice talk session.
 */
public class VoiceTalkInfo {
    /**
     * Builds the log record from the talk SDK's statistics JSON: the statistics themselves plus
     * the record type. Statistics that are no JSON object are kept as text.
     */
    public String buildRecord(String statisticsJson) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", "voicetalk");
            record.put("time", System.currentTimeMillis());
            try {
                record.put("stats", new JSONObject(statisticsJson));
            } catch (JSONException | NullPointerException e) {
                record.put("stats", statisticsJson == null ? "" : statisticsJson);
            }
        } catch (JSONException e) {
            return "";
        }
        return record.toString();
    }
}
