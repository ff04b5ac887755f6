package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

import java.util.Map;

/**
 * The account's client configuration: whether to ask for a rating, config values by key, and the
 * log upload interval in seconds.
 */
public class UserConfigResp extends BaseResp {
    public boolean evaluation;
    public Map<Integer, Integer> config;
    public int interval;
}
