package com.videogo.report.realplay;

import org.json.JSONException;
import org.json.JSONObject;

import com.videogo.report.SessionReportInfo;

/** Statistics of one live view session of a cloud camera, logged when the session ends. */
public class RealPlayReportInfo extends SessionReportInfo {
    /** Network type of the device. */
    public int netType;
    /** Device serial. */
    public String deviceSerial;
    /** Channel number. */
    public int channelNo;
    /** Stream quality: 0 high, 1 standard, 2 basic, 3 other. */
    public int quality;
    /** Statistics of the player, as JSON text. */
    public String playerStatistics;
    /** First play result code. */
    public int playCode;
    /** First stream open result code. */
    public int openCode;

    /** The report as JSON text. */
    public String toJson() {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_realplay");
            record.put("serial", deviceSerial);
            record.put("channel", channelNo);
            record.put("netType", netType);
            record.put("quality", quality);
            record.put("playCode", playCode);
            record.put("openCode", openCode);
            return report(record, playerStatistics);
        } catch (JSONException e) {
            return "";
        }
    }
}
