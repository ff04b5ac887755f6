package com.videogo.report;

import org.json.JSONException;
import org.json.JSONObject;

/** Log record of the stream client's direct-connection check of a device. */
public class DirectPreConnectInfo {

    /** Wraps the client's statistics text in a record of this kind. */
    public String format(String info) {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_direct_preconnect");
            record.put("info", info);
        } catch (JSONException e) {
            return info;
        }
        return record.toString();
    }
}
