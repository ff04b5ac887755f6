/*
 * Form request for a page of alarms. It sends lastTime, pageSize and queryType, in that order,
 * after the common fields.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** One page of alarm messages older than lastTime. */
public class GetAlarmList extends BaseInfo {
    /**
     * A null cursor is sent as an empty string.
     */
    private String lastTime;
    private int pageSize;
    private int queryType;

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
