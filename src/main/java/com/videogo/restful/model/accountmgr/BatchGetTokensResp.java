package com.videogo.restful.model.accountmgr;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

/** Answer of the stream token batch request (a List&lt;String&gt;). */
public class BatchGetTokensResp extends BaseResponse {
    public BatchGetTokensResp() {
        super(new TypeToken<List<String>>() {
        }.getType());
    }
}
