package com.videogo.restful.model.other;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the client report request. */
public class ClientReportReq extends BaseRequest {
}
