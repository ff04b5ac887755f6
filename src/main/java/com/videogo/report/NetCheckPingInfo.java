package com.videogo.report;

import org.json.JSONException;
import org.json.JSONObject;

/** Log record of the stream client's network check (ping). */
public class NetCheckPingInfo {

    /** Wraps the client's statistics text in a record of this kind. */
    public String format(String info) {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_net_check_ping");
            record.put("info", info);
        } catch (JSONException e) {
            return info;
        }
        return record.toString();
    }
}
