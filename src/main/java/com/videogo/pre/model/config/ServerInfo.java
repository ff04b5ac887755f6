/*
 * Stores stunIp and stunPort as a Realm record with no primary key, reached only through
 * realmGet$/realmSet$ accessors so a Realm proxy can override them.
 */
package com.videogo.pre.model.config;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import unnamed.ServerInfoAccessor;

@RealmClass
public class ServerInfo implements RealmModel, ServerInfoAccessor {

    String stunIp;
    int stunPort;

    /**
     * No defaults are set, so a new object has a null stunIp and a port of 0 until the setters
     * run.
     */
    public ServerInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initialize();
        }
    }

    public String getStunIp() {
        return realmGet$stunIp();
    }

    public void setStunIp(String stunIp) {
        realmSet$stunIp(stunIp);
    }

    public int getStunPort() {
        return realmGet$stunPort();
    }

    public void setStunPort(int stunPort) {
        realmSet$stunPort(stunPort);
    }

    @Override
    public String realmGet$stunIp() {
        return this.stunIp;
    }

    @Override
    public int realmGet$stunPort() {
        return this.stunPort;
    }

    @Override
    public void realmSet$stunIp(String stunIp) {
        this.stunIp = stunIp;
    }

    @Override
    public void realmSet$stunPort(int stunPort) {
        this.stunPort = stunPort;
    }
}
