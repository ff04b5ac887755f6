package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.model.BaseResponse;

/** Answer of the add device request (a {@link AddData}). */
public class AddDevResp extends BaseResponse {
    public AddDevResp() {
        super(AddData.class);
    }
}
