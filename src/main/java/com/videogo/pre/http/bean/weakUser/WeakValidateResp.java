package com.videogo.pre.http.bean.weakUser;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of {@code weakValidate}: the session of the guest account.
 */
public class WeakValidateResp extends BaseResp {
    public String sessionId;
}
