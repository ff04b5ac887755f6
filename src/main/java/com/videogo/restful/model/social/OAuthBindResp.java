package com.videogo.restful.model.social;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the third-party sign-in binding request: {@code Boolean.TRUE} on success. */
public class OAuthBindResp extends BooleanResponse {
}
