package unnamed;

/**
 * What the app says about itself in every cloud request (client type, versions, network, area).
 * Filled in by the application at start; fields are never null so they can go into a form as is.
 */
public final class AppInfo {
    private static AppInfo instance;

    /** Android release, e.g. "15". */
    public String osVersion = "";
    /** App version name. */
    public String clientVersion = "";
    /** Client type code the cloud knows this app by. */
    public String clientType = "";
    /** Current network type as text. */
    public String netType = "";
    /** Distribution channel (manifest meta-data). */
    public String channel = "";
    /** Client number; empty when the device has none. */
    public String clientNo = "";
    /** Area (country) id of the user. */
    public int areaId = 0;

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public int getAreaId() {
        return areaId;
    }
}
