package com.videogo.restful.model.other;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the captcha image request. */
public class GetImageCodeReq extends BaseRequest {
}
