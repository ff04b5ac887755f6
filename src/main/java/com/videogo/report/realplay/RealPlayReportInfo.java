package com.videogo.report.realplay;

import org.json.JSONException;
import org.json.JSONObject;

import com.videogo.report.SessionReportInfo;

/** Statistics of one live view session of a cloud camera, logged when the session ends. */
public class RealPlayReportInfo extends SessionReportInfo {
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
            return report(record, q);
        } catch (JSONException e) {
            return "";
        }
    }
}
