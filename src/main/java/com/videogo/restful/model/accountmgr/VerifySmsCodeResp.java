package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the SMS code check request: {@code Boolean.TRUE} on success. */
public class VerifySmsCodeResp extends BooleanResponse {
}
