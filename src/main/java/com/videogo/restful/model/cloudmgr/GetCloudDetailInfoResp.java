package com.videogo.restful.model.cloudmgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the cloud file lookup request (a List&lt;CloudFile&gt;). */
public class GetCloudDetailInfoResp extends BaseResponse {
    public GetCloudDetailInfoResp() {
        super(new TypeToken<List<CloudFile>>() {
        }.getType());
    }
}
