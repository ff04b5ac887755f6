package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of the domain lookup: the server address to use from now on.
 */
public class DomainResp extends BaseResp {
    public String domain;
}
