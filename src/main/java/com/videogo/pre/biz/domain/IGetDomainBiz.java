package com.videogo.pre.biz.domain;

import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import unnamed.ObservableTask;

/**
 * 获取域名接口
 */

public interface IGetDomainBiz {

    /**
     * 获取域名
     * @param distigrationId
     */
    ObservableTask<Void> getDomain(int distigrationId);

    /**
     * 获取分享设备
     * @param page
     * @param pageSize
     */
     ObservableTask<List<ShareDeviceInfo>> getSharedDevice(int page,int pageSize);
}
