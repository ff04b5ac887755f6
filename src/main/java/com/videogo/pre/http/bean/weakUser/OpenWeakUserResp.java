package com.videogo.pre.http.bean.weakUser;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of {@code openWeakUser}: 1 when guest accounts are available, and the guest token.
 */
public class OpenWeakUserResp extends BaseResp {
    public int weakUserAvailable;
    public String weakUserToken;
}
