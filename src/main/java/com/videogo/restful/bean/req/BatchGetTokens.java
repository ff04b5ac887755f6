package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Ask for a batch of stream tokens. */
public class BatchGetTokens extends BaseInfo {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
