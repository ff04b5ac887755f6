/*
 * Adds the device serial, which goes out right after the session and client type in the form.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Request naming one device. */
public class BaseDevInfo extends BaseInfo {
    private String deviceSerial;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
