package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.model.BaseResponse;

/** Answer of the camera/device pages request (a {@link CamerasAndDevices}). */
public class GetCamerasAndDevicesResp extends BaseResponse {
    public GetCamerasAndDevicesResp() {
        super(CamerasAndDevices.class);
    }
}
