/*
 * Describes the phone and app as form fields named after the fields below, sent in declaration
 * order after the session and client type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Report of the phone and app the user runs. */
public class ClientReport extends BaseInfo {
    private String deviceModel;
    private String deviceOS;
    private String screenResolution;
    /**
     * Goes out under the name ISP exactly as written, since the field has no JsonField name.
     */
    private String ISP;
    private String netType;
    private String clientVersion;
    private String featureCode;
    /**
     * Unset numbers still travel, because String.valueOf formats the defaults: rootFlag as "0",
     * each coordinate as "0.0". Unset strings go out empty.
     */
    private int rootFlag;
    private double longitude;
    private double latitude;

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setISP(String ISP) {
        this.ISP = ISP;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public void setRootFlag(int rootFlag) {
        this.rootFlag = rootFlag;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
