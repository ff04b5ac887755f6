package com.videogo.report;

import com.oblatix.ezvizlog.OblatixLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Statistics events of the stream client's P2P scenarios, written to the app log. */
public final class P2PScenarizedReport {

    private P2PScenarizedReport() {
    }

    /** An event with a result code for one camera channel. */
    public static void report(String event, int code, String deviceSerial, int channelNo) {
        JSONObject record = record(event);
        put(record, "code", code);
        put(record, "serial", deviceSerial);
        put(record, "channel", channelNo);
        OblatixLog.group(record.toString());
    }

    /** An event of a device. */
    public static void report(String event, String deviceSerial) {
        JSONObject record = record(event);
        put(record, "serial", deviceSerial);
        OblatixLog.group(record.toString());
    }

    /** An event with a status value of a device. */
    public static void report(String event, int status, String deviceSerial) {
        JSONObject record = record(event);
        put(record, "status", status);
        put(record, "serial", deviceSerial);
        OblatixLog.group(record.toString());
    }

    /** The P2P parameters of the stream client were set, for the given client type. */
    public static void reportP2PInit(int type) {
        JSONObject record = record("APP_P2P_INIT");
        put(record, "type", type);
        OblatixLog.group(record.toString());
    }

    private static JSONObject record(String event) {
        JSONObject record = new JSONObject();
        put(record, "event", event);
        put(record, "time", System.currentTimeMillis());
        return record;
    }

    private static void put(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            // keys are fixed and values plain, so this does not happen
        }
    }
}
