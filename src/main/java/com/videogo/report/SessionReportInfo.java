package com.videogo.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Timing and player statistics of one play session (live view or playback), logged when it ends. */
public abstract class SessionReportInfo {
    private long startTime;
    private long stopTime;
    private List<String> subStatistics;

    /** The current time as text, for the log. */
    public static String currentTimeText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** The session started (again) at startTime. */
    public void markStart(long startTime) {
        this.startTime = startTime;
        this.stopTime = 0;
    }

    /** The session ended now. */
    public void markStop() {
        this.stopTime = System.currentTimeMillis();
    }

    /** Statistics of the player's sub streams, as JSON texts. */
    public void setSubStatistics(List<String> subStatistics) {
        this.subStatistics = subStatistics;
    }

    /** The report as JSON text: the record given, with the timing and the player's statistics added. */
    protected final String report(JSONObject record, String statistics) throws JSONException {
        record.put("startTime", startTime);
        record.put("costTime", stopTime > startTime ? stopTime - startTime : 0);
        if (statistics != null) {
            record.put("statistics", statistics);
        }
        if (subStatistics != null) {
            record.put("subStatistics", new JSONArray(subStatistics));
        }
        return record.toString();
    }
}
