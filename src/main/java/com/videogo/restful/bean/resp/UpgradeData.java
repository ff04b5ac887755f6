package com.videogo.restful.bean.resp;

/** Answer of the device upgrade info request: the device's version, the newest one and what it brings. */
public class UpgradeData {
    private String version;
    private String latestVersion;
    private String desc;

    public String getVersion() {
        return version;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDesc() {
        return desc;
    }
}
