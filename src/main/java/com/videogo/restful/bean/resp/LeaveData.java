package com.videogo.restful.bean.resp;

import java.util.List;

/** One page of leave messages. */
public class LeaveData {
    private List<LeaveItem> leaveItems;

    public List<LeaveItem> getLeaveItems() {
        return leaveItems;
    }
}
