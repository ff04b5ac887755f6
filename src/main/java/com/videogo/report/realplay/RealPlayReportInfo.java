package com.videogo.report.realplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Statistics of one live view session of a cloud camera, logged when the session ends. */
public class RealPlayReportInfo {
    /** Network type of the device. */
    public int m;
    /** Device serial. */
    public String f;
    /** Channel number. */
    public int g;
    /** Stream quality: 0 high, 1 standard, 2 basic, 3 other. */
    public int n;
    /** Statistics of the player, as JSON text. */
    public String q;
    /** First play result code. */
    public int p;
    /** First stream open result code. */
    public int o;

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
            record.put("systemName", "app_realplay");
            record.put("serial", f);
            record.put("channel", g);
            record.put("netType", m);
            record.put("quality", n);
            record.put("playCode", p);
            record.put("openCode", o);
            record.put("startTime", startTime);
            record.put("costTime", stopTime > startTime ? stopTime - startTime : 0);
            if (q != null) {
                record.put("statistics", q);
            }
            if (subStatistics != null) {
                record.put("subStatistics", new JSONArray(subStatistics));
            }
        } catch (JSONException e) {
            return "";
        }
        return record.toString();
    }
}
