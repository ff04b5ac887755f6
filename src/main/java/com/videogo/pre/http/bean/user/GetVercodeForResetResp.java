package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of a request for a password reset code (sent by SMS or e-mail).
 */
public class GetVercodeForResetResp extends BaseResp {
}
