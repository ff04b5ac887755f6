package com.videogo.restful.model.devicemgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the device switch states request (a List&lt;DeviceSwitchStatus&gt;). */
public class QuerySwitchStatusResp extends BaseResponse {
    public QuerySwitchStatusResp() {
        super(new TypeToken<List<DeviceSwitchStatus>>() {
        }.getType());
    }
}
