/*
 * Holds a device's current status as plain ints, exposed through getters only.
 */
package com.videogo.restful.bean.resp;

/** Current status of a device; diskStatus is a one-digit state code. */
public class DevStatus {
    private int defence;
    /**
     * Kept as a raw int. Callers compare it against the code values themselves.
     */
    private int diskStatus;
    private int onlineStatus;
    private int privateStatus;
    private int upgradeStatus;
    /**
     * An int read as is; it can be checked together with upgradeStatus.
     */
    private int upgradeProgress;

    public int getDefence() {
        return defence;
    }

    public int getDiskStatus() {
        return diskStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }
}
