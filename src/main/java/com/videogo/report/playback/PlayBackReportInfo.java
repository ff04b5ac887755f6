package com.videogo.report.playback;

import org.json.JSONException;
import org.json.JSONObject;

import com.videogo.report.SessionReportInfo;

/** Statistics of one playback session, logged when the session ends. */
public class PlayBackReportInfo extends SessionReportInfo {
    /** Device serial. */
    public String deviceSerial;
    /** Channel number. */
    public int channelNo;
    /** Network type of the device. */
    public int netType;
    /** How the stream reaches the phone (play type). */
    public int playType;
    /** Playback mode (device or cloud recording). */
    public int mode;
    /** Statistics of the player, as JSON text. */
    public String playerStatistics;

    /** The report as JSON text. */
    public String toJson() {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_playback");
            record.put("serial", deviceSerial);
            record.put("channel", channelNo);
            record.put("netType", netType);
            record.put("playType", playType);
            record.put("mode", mode);
            return report(record, playerStatistics);
        } catch (JSONException ex) {
            return "";
        }
    }
}
