/*
 * Stores one device's network endpoints as a Realm record keyed by deviceSerial: the vtm, local,
 * device and cas address and port groups, the channel count and a P2P support value. The
 * DeviceInfoEx constructor copies all thirteen fields, and compare later checks a DeviceInfoEx
 * against eleven of them to tell whether the stored copy still matches. Each getter and setter
 * routes through a realmGet$/realmSet$ accessor that a Realm proxy subclass overrides, so the
 * public methods behave the same on a plain object and on a proxy.
 */
package com.videogo.pre.model.device;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import unnamed.DeviceConnectionInfoAccessor;

@RealmClass
public class DeviceConnectionInfo implements DeviceConnectionInfoAccessor, RealmModel {
    /**
     * Realm keeps deviceSerial unique across stored DeviceConnectionInfo records; it is also the
     * one string field compare never checks.
     */
    @PrimaryKey
    String deviceSerial;
    /**
     * Copied in the constructor but, like deviceSerial, left out of compare, so a change in
     * channel count alone does not make compare return false.
     */
    int supportChannelNum;

    String vtmIp;
    int vtmPort;

    /**
     * Each address pairs with the port fields that follow it; the local and device groups carry a
     * separate command port (localCmdPort, cmdPort) besides the main port.
     */
    String localIp;
    int localPort;
    int localCmdPort;

    String deviceIp;
    int devicePort;
    int cmdPort;

    String casIp;
    int casPort;

    /**
     * Holds the int returned by DeviceInfoEx.getSupportInt for the support_p2p_mode key, stored as
     * given.
     */
    int supportP2p;

    /**
     * No defaults are written, so every string field starts null and every int field 0 until set;
     * compare treats a null address as equal only to another null, through TextUtils.equals.
     */
    public DeviceConnectionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initialize();
        }
    }

    public DeviceConnectionInfo(DeviceInfoEx deviceInfo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initialize();
        }
        // Copies all thirteen fields in one pass; vtmPort is read from DeviceInfoEx's public field
        // while the rest use getters, and supportP2p uses the same support_p2p_mode key that
        // compare reads, keeping the two in step.
        realmSet$deviceSerial(deviceInfo.getDeviceSerial());
        realmSet$supportChannelNum(deviceInfo.getSupportChannelNum());
        realmSet$vtmIp(deviceInfo.getVtmIp());
        realmSet$vtmPort(deviceInfo.vtmPort);
        realmSet$localIp(deviceInfo.getLocalIp());
        realmSet$localPort(deviceInfo.getLocalPort());
        realmSet$localCmdPort(deviceInfo.getLocalCmdPort());
        realmSet$deviceIp(deviceInfo.getDeviceIp());
        realmSet$devicePort(deviceInfo.getDevicePort());
        realmSet$cmdPort(deviceInfo.getCmdPort());
        realmSet$casIp(deviceInfo.getCasIp());
        realmSet$casPort(deviceInfo.getCasPort());
        realmSet$supportP2p(deviceInfo.getSupportInt("support_p2p_mode"));
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public int getSupportChannelNum() {
        return realmGet$supportChannelNum();
    }

    public void setSupportChannelNum(int supportChannelNum) {
        realmSet$supportChannelNum(supportChannelNum);
    }

    public String getVtmIp() {
        return realmGet$vtmIp();
    }

    public void setVtmIp(String vtmIp) {
        realmSet$vtmIp(vtmIp);
    }

    public int getVtmPort() {
        return realmGet$vtmPort();
    }

    public void setVtmPort(int vtmPort) {
        realmSet$vtmPort(vtmPort);
    }

    public String getLocalIp() {
        return realmGet$localIp();
    }

    public void setLocalIp(String localIp) {
        realmSet$localIp(localIp);
    }

    public String getDeviceIp() {
        return realmGet$deviceIp();
    }

    public void setDeviceIp(String deviceIp) {
        realmSet$deviceIp(deviceIp);
    }

    public int getDevicePort() {
        return realmGet$devicePort();
    }

    public void setDevicePort(int devicePort) {
        realmSet$devicePort(devicePort);
    }

    public int getLocalPort() {
        return realmGet$localPort();
    }

    public void setLocalPort(int localPort) {
        realmSet$localPort(localPort);
    }

    public int getCmdPort() {
        return realmGet$cmdPort();
    }

    public void setCmdPort(int cmdPort) {
        realmSet$cmdPort(cmdPort);
    }

    public int getLocalCmdPort() {
        return realmGet$localCmdPort();
    }

    public void setLocalCmdPort(int localCmdPort) {
        realmSet$localCmdPort(localCmdPort);
    }

    public String getCasIp() {
        return realmGet$casIp();
    }

    public void setCasIp(String casIp) {
        realmSet$casIp(casIp);
    }

    public int getCasPort() {
        return realmGet$casPort();
    }

    public void setCasPort(int casPort) {
        realmSet$casPort(casPort);
    }

    public int getSupportP2p() {
        return realmGet$supportP2p();
    }

    public void setSupportP2p(int supportP2p) {
        realmSet$supportP2p(supportP2p);
    }

    /**
     * Returns true only if all eleven connection fields match deviceInfo. Strings go through
     * TextUtils.equals, so null equals null but never an empty string. Evaluation stops at the
     * first mismatch, so a changed casPort, for example, returns false without calling
     * getSupportInt. A null deviceInfo throws NullPointerException.
     */
    public boolean compare(DeviceInfoEx deviceInfo) {
        return TextUtils.equals(this.realmGet$vtmIp(), deviceInfo.getVtmIp()) &&
                this.realmGet$vtmPort() == deviceInfo.vtmPort &&
                TextUtils.equals(this.realmGet$localIp(), deviceInfo.getLocalIp()) &&
                this.realmGet$localPort() == deviceInfo.getLocalPort() &&
                this.realmGet$localCmdPort() == deviceInfo.getLocalCmdPort() &&
                TextUtils.equals(this.realmGet$deviceIp(), deviceInfo.getDeviceIp()) &&
                this.realmGet$devicePort() == deviceInfo.getDevicePort() &&
                this.realmGet$cmdPort() == deviceInfo.getCmdPort() &&
                TextUtils.equals(this.realmGet$casIp(), deviceInfo.getCasIp()) &&
                this.realmGet$casPort() == deviceInfo.getCasPort() &&
                this.realmGet$supportP2p() == deviceInfo.getSupportInt("support_p2p_mode");
    }

    /**
     * Plain field reads and writes; when Realm substitutes its proxy subclass these accessors are
     * overridden to use the stored row, which is why the public methods above never touch the
     * fields directly.
     */
    @Override
    public String realmGet$casIp() {
        return this.casIp;
    }


    @Override
    public int realmGet$casPort() {
        return this.casPort;
    }

    @Override
    public int realmGet$cmdPort() {
        return this.cmdPort;
    }

    @Override
    public String realmGet$deviceIp() {
        return this.deviceIp;
    }

    @Override
    public int realmGet$devicePort() {
        return this.devicePort;
    }

    @Override
    public String realmGet$deviceSerial() {
        return this.deviceSerial;
    }


    @Override
    public int realmGet$localCmdPort() {
        return this.localCmdPort;
    }

    @Override
    public String realmGet$localIp() {
        return this.localIp;
    }

    @Override
    public int realmGet$localPort() {
        return this.localPort;
    }

    @Override
    public int realmGet$supportChannelNum() {
        return this.supportChannelNum;
    }

    @Override
    public int realmGet$supportP2p() {
        return this.supportP2p;
    }

    @Override
    public String realmGet$vtmIp() {
        return this.vtmIp;
    }

    @Override
    public int realmGet$vtmPort() {
        return this.vtmPort;
    }

    /**
     * Setters only assign and do no range checks, so negative ports or null addresses are stored
     * as given.
     */
    @Override
    public void realmSet$casIp(String casIp) {
        this.casIp = casIp;
    }

    @Override
    public void realmSet$casPort(int casPort) {
        this.casPort = casPort;
    }

    @Override
    public void realmSet$cmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    @Override
    public void realmSet$deviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Override
    public void realmSet$devicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$localCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    @Override
    public void realmSet$localIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public void realmSet$localPort(int localPort) {
        this.localPort = localPort;
    }

    @Override
    public void realmSet$supportChannelNum(int supportChannelNum) {
        this.supportChannelNum = supportChannelNum;
    }

    @Override
    public void realmSet$supportP2p(int supportP2p) {
        this.supportP2p = supportP2p;
    }

    @Override
    public void realmSet$vtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    @Override
    public void realmSet$vtmPort(int vtmPort) {
        this.vtmPort = vtmPort;
    }
}
