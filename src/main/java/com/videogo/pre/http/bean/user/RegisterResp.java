package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of submitting a registration.
 */
public class RegisterResp extends BaseResp {
}
