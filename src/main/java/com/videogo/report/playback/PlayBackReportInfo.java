package com.videogo.report.playback;

import org.json.JSONException;
import org.json.JSONObject;

import com.videogo.report.SessionReportInfo;

/** Statistics of one playback session, logged when the session ends. */
public class PlayBackReportInfo extends SessionReportInfo {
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
            return report(record, o);
        } catch (JSONException ex) {
            return "";
        }
    }
}
