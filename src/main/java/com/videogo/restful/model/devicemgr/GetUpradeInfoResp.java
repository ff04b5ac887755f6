package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.model.BaseResponse;

/** Answer of the device upgrade info request (a {@link UpgradeData}). */
public class GetUpradeInfoResp extends BaseResponse {
    public GetUpradeInfoResp() {
        super(UpgradeData.class);
    }
}
