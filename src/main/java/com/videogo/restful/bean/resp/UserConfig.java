package com.videogo.restful.bean.resp;

/** Per-user switches sent by the cloud (1 = on). */
public class UserConfig {
    private int reverseDirectEnable;
    private int yibingProxyEnable;

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }

    public int getYibingProxyEnable() {
        return yibingProxyEnable;
    }
}
