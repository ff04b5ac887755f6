package com.videogo.restful.model.social;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the third-party sign-in binding request. */
public class OAuthBindReq extends BaseRequest {
}
