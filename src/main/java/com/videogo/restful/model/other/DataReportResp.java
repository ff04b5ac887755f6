package com.videogo.restful.model.other;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the statistics report request: {@code Boolean.TRUE} on success. */
public class DataReportResp extends BooleanResponse {
}
