package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of a request for a registration verification code (sent by SMS or e-mail).
 */
public class GetVercodeResp extends BaseResp {
}
