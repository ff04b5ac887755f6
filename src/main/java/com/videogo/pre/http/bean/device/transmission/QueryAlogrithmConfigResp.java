package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.http.bean.BaseResp;

/** Answer of DeviceApi.getConfigAlgorithm. */
public class QueryAlogrithmConfigResp extends BaseResp {
}
