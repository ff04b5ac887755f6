package com.videogo.restful.model.devicemgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the analog cameras of a recorder request (a List&lt;CameraItem&gt;). */
public class GetDVRCamersResp extends BaseResponse {
    public GetDVRCamersResp() {
        super(new TypeToken<List<CameraItem>>() {
        }.getType());
    }
}
