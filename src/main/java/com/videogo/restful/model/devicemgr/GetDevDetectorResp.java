package com.videogo.restful.model.devicemgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the detectors of a device request (a List&lt;DetectorItem&gt;). */
public class GetDevDetectorResp extends BaseResponse {
    public GetDevDetectorResp() {
        super(new TypeToken<List<DetectorItem>>() {
        }.getType());
    }
}
