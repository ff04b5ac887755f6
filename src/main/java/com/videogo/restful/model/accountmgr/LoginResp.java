package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.model.BaseResponse;

/** Answer of the login request (a {@link LoginRespData}). */
public class LoginResp extends BaseResponse {
    public LoginResp() {
        super(LoginRespData.class);
    }
}
