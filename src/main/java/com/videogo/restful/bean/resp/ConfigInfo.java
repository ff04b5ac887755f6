package com.videogo.restful.bean.resp;

/** A key/value client setting sent by the cloud. */
public class ConfigInfo {
    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
