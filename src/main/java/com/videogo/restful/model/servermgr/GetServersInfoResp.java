package com.videogo.restful.model.servermgr;

import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.model.BaseResponse;

/** Answer of the server addresses request (a {@link ServerInfo}). */
public class GetServersInfoResp extends BaseResponse {
    public GetServersInfoResp() {
        super(ServerInfo.class);
    }
}
