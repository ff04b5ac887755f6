package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.model.BaseResponse;

/** Answer of the device status request (a {@link DevStatus}). */
public class GetDevStatusResp extends BaseResponse {
    public GetDevStatusResp() {
        super(DevStatus.class);
    }
}
