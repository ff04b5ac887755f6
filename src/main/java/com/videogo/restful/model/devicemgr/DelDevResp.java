package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the delete device request: {@code Boolean.TRUE} on success. */
public class DelDevResp extends BooleanResponse {
}
