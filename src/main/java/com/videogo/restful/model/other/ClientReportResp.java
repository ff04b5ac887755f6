package com.videogo.restful.model.other;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the client report request: {@code Boolean.TRUE} on success. */
public class ClientReportResp extends BooleanResponse {
}
