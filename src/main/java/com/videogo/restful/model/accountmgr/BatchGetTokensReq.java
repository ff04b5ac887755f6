package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the stream token batch request. */
public class BatchGetTokensReq extends BaseRequest {
}
