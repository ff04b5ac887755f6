package com.videogo.restful.model.devicemgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the digital channels of a recorder request (a List&lt;DeviceItem&gt;). */
public class GetNVRCamersResp extends BaseResponse {
    public GetNVRCamersResp() {
        super(new TypeToken<List<DeviceItem>>() {
        }.getType());
    }
}
