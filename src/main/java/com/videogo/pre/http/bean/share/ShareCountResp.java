package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Number of shares offered to the account and not yet answered.
 */
public class ShareCountResp extends BaseResp {
    public int count;
}
