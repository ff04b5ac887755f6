package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the logout request: {@code Boolean.TRUE} on success. */
public class LogoutResp extends BooleanResponse {
}
