package com.videogo.pre.biz.domain;

import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import rx.Observable;

/**
 * 获取域名接口
 */

public interface IGetDomainBiz {

    /**
     * 获取域名
     * @param distigrationId
     */
    Observable<Void> getDomain(int distigrationId);

    /**
     * 获取分享设备
     * @param page
     * @param pageSize
     */
     Observable<List<ShareDeviceInfo>> getSharedDevice(int page,int pageSize);
}
