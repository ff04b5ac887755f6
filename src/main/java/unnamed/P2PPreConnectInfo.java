package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Log record of the stream client's P2P pre-connection to one device. */
public class P2PPreConnectInfo {
    private final String deviceSerial;

    public P2PPreConnectInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** Wraps the client's statistics text in a record with the device serial. */
    public String format(String info) {
        JSONObject record = new JSONObject();
        try {
            record.put("systemName", "app_p2p_preconnect");
            record.put("serial", deviceSerial);
            record.put("info", info);
        } catch (JSONException e) {
            return info;
        }
        return record.toString();
    }
}
