package com.videogo.restful.bean.req;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the cloud file lookup request. */
public class GetCloudDetailReq extends BaseRequest {
}
