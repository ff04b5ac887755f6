package com.videogo.restful.model.other;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the statistics report request. */
public class DataReportReq extends BaseRequest {
}
