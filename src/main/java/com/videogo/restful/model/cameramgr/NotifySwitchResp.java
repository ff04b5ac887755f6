package com.videogo.restful.model.cameramgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the offline notice switch request. */
public class NotifySwitchResp extends BooleanResponse {
}
