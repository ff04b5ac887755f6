/*
 * Stores one camera's connection details as a Realm record keyed by cameraId. One constructor
 * copies them from a CameraInfoEx, and compare later checks a CameraInfoEx against the stored
 * stream URL, video level and capability. Every public getter and setter goes through a
 * realmGet$/realmSet$ pair rather than the field, so that when Realm substitutes its proxy
 * subclass those overrides, not the plain fields, are read and written.
 */
package com.videogo.pre.model.camera;

import com.videogo.camera.CameraInfoEx;
import com.videogo.util.Utils;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import unnamed.CameraConnectionInfoAccessor;

@RealmClass
public class CameraConnectionInfo implements CameraConnectionInfoAccessor, RealmModel {

    /**
     * Realm keeps cameraId unique across stored CameraConnectionInfo records.
     */
    @PrimaryKey
    String cameraId;
    String deviceSerial;
    int channelNo; //通道号
    String streamBizUrl;
    int videoLevel;     //视频清晰度等级
    String capability;     //设备支持能力

    public CameraConnectionInfo() {
        // generated proxies set up their context before any field is touched
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initialize();
        }
        // An unset level reads -1 and an unset capability reads as an empty string, not the int
        // default 0 or null; they are written through the setters so a proxy stores them too.
        realmSet$videoLevel(-1);
        realmSet$capability("");
    }

    public CameraConnectionInfo(CameraInfoEx cameraInfo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).initialize();
        }
        realmSet$videoLevel(-1);
        realmSet$capability("");

        // Every field is then taken from cameraInfo, so the -1 and empty defaults above are
        // replaced by whatever the source returns, null included.
        realmSet$cameraId(cameraInfo.getCameraId());
        realmSet$deviceSerial(cameraInfo.getDeviceSerial());
        realmSet$channelNo(cameraInfo.getChannelNo());
        realmSet$streamBizUrl(cameraInfo.streamBizUrl);
        realmSet$videoLevel(cameraInfo.getVideoLevel());
        realmSet$capability(cameraInfo.getCapability());
    }

    public String getCameraId() {
        return realmGet$cameraId();
    }

    public void setCameraId(String cameraId) {
        realmSet$cameraId(cameraId);
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    public void setChannelNo(int channelNo) {
        realmSet$channelNo(channelNo);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getStreamBizUrl() {
        return realmGet$streamBizUrl();
    }

    public void setStreamBizUrl(String streamBizUrl) {
        realmSet$streamBizUrl(streamBizUrl);
    }

    public int getVideoLevel() {
        return realmGet$videoLevel();
    }

    public void setVideoLevel(int videoLevel) {
        realmSet$videoLevel(videoLevel);
    }

    public String getCapability() {
        return realmGet$capability();
    }

    public void setCapability(String capability) {
        realmSet$capability(capability);
    }

    /**
     * True only when streamBizUrl, videoLevel and capability all agree with cameraInfo; cameraId,
     * deviceSerial and channelNo are not compared, and a null cameraInfo throws
     * NullPointerException.
     */
    public boolean compare(CameraInfoEx cameraInfo) {
        return Utils.isEqual(this.realmGet$streamBizUrl(), cameraInfo.streamBizUrl) &&
                this.realmGet$videoLevel() == cameraInfo.getVideoLevel() &&
                Utils.isEqual(this.realmGet$capability(), cameraInfo.getCapability());
    }

    /**
     * Plain field access; a Realm proxy overrides these accessors to read and write the stored row
     * instead.
     */
    @Override
    public String realmGet$cameraId() {
        return cameraId;
    }

    @Override
    public String realmGet$capability() {
        return capability;
    }

    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$streamBizUrl() {
        return streamBizUrl;
    }

    @Override
    public int realmGet$videoLevel() {
        return videoLevel;
    }

    @Override
    public void realmSet$cameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void realmSet$capability(String capability) {
        this.capability = capability;
    }

    @Override
    public void realmSet$channelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$streamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    @Override
    public void realmSet$videoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
