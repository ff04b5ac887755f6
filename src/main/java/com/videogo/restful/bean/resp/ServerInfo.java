package com.videogo.restful.bean.resp;

/** Addresses of the cloud side services (log collection server). */
public class ServerInfo {
    private String dcLogAddr;
    private int dcLogPort;

    public String getDcLogAddr() {
        return dcLogAddr;
    }

    public int getDcLogPort() {
        return dcLogPort;
    }
}
