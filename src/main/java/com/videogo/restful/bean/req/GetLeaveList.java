/*
 * Form request for a page of leave messages. Its four fields follow the common ones in declaration
 * order.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** One page of leave messages older than lastTime. */
public class GetLeaveList extends BaseInfo {
    private String lastTime;
    /**
     * An unset page size is sent as "0", not left out.
     */
    private int pageSize;
    private int queryType;
    /**
     * This filter is always sent, as "0" when never set.
     */
    private int senderType;

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
