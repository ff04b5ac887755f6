package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;

import rx.Observable;

/**
 * Device settings keyed by device serial. Every call returns an Observable, so nothing is sent
 * until it is subscribed.
 */
public interface IDeviceBiz {

    /**
     * The implementation emits the response's code field as the device type rather than a separate
     * type field.
     */
    Observable<Integer> queryDeviceType(String serial);

    /**
     * 配置动检区域
     *
     * @param serial      设备序列号
     * @param channelNo   通道号
     * @param areaId      移动侦测区域id
     * @param SensiLevel  灵敏度
     * @param detectParam 移动侦测区域坐标，格式为x1-y1-x2-y2-x3-y3-x4-y4，大小为0-255
     */
    Observable<Void> configMotionDetectArea(String serial, int channelNo, int areaId, int SensiLevel, String detectParam);

    /**
     * 获取动检区域
     *
     * @param serial    设备序列号
     * @param channelNo 通道号
     */
    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String serial, int channelNo);

    /**
     * 批量修改设备名称
     *
     * @param serial     集合序列号
     * @param deviceName 设备名称
     * @param type       设备类型
     */
    Observable<Void> batchUpdateName(String serial, String deviceName, String type);

    /**
     * 设置隐私保护
     *
     * @param serial 序列号
     * @param iOri   原隐私保护是否启用（0：否；1：是）
     * @param iNew   新隐私保护是否启用（0：否；1：是）
     */
    Observable<Void> setCameraVisible(String serial, int iOri, int iNew);

    /**
     * 配置预置点
     *
     * @param serial      序列号
     * @param presetIndex 预置点index
     * @param oldName     旧名字
     */
    Observable<Void> setPresetConfig(String serial, int presetIndex, String oldName, int presetParam);

    /**
     * 设置hiddns配置
     *
     * @param serial      序列号
     * @param hidEnabled  是否启用
     * @param hidProtocol hiddns协议 0-私有协议，1-rtsp
     */
    Observable<Void> setHiddnsConfig(String serial, String hidMode, int server, int hidEnabled, int hidProtocol);

}
