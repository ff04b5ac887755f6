package com.videogo.report.playback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Statistics of one playback session, logged when the session ends. */
public class PlayBackReportInfo {
    /** Device serial. */
    public String e;
    /** Channel number. */
    public int f;
    /** Network type of the device. */
    public int l;
    /** How the stream reaches the phone (play type). */
    public int m;
    /** Playback mode (device or cloud recording). */
    public int n;
    /** Statistics of the player, as JSON text. */
    public String o;

    private long startTime;
    private long stopTime;
    private List<String> subStatistics;

    /** The current time as text, for the log. */
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** The session started (again) at startTime. */
    public void a(long startTime) {
        this.startTime = startTime;
        this.stopTime = 0;
    }

    /** The session ended now. */
    public void b() {
        this.stopTime = System.currentTimeMillis();
    }

    /** Statistics of the player's sub streams, as JSON texts. */
    public void a(List<String> subStatistics) {
        this.subStatistics = subStatistics;
    }

    /** The report as JSON text. */
    public String c() {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_playback");
            record.put("serial", e);
            record.put("channel", f);
            record.put("netType", l);
            record.put("playType", m);
            record.put("mode", n);
            record.put("startTime", startTime);
            record.put("costTime", stopTime > startTime ? stopTime - startTime : 0);
            if (o != null) {
                record.put("statistics", o);
            }
            if (subStatistics != null) {
                record.put("subStatistics", new JSONArray(subStatistics));
            }
        } catch (JSONException ex) {
            return "";
        }
        return record.toString();
    }
}
