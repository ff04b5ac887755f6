/*
 * Form request to delete alarm messages by id.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import java.util.List;

/** Delete alarm messages (ids sent comma-separated). */
public class DelAlarms extends BaseInfo {
    /**
     * Sent as one field: ["a","b"] becomes "a,b", and a null list becomes an empty string.
     */
    private List<String> alarmIds;

    public void setAlarmIds(List<String> alarmIds) {
        this.alarmIds = alarmIds;
    }
}
