package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the devices shared with the account.
 */
public class GetShareDeviceResp extends BaseResp {
    public List<ShareDeviceInfo> shareDevices;

    /** The devices of this page; an answer without the list gives an empty one. */
    public List<ShareDeviceInfo> convertShareDevice() {
        return shareDevices != null ? shareDevices : new ArrayList<ShareDeviceInfo>();
    }
}
