package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

/** Answer of the device details request (a {@link DeviceItem}). */
public class GetDevInfoResp extends BaseResponse {
    public GetDevInfoResp() {
        super(DeviceItem.class);
    }
}
