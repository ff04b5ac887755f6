/*
 * Holds the unread alarm, leave and total counts that GetMsgUnreadResp reads from the answer's
 * data member. Callers may change them afterwards through the setters.
 */
package com.videogo.restful.bean.resp;

/** Unread message counts. */
public class MsgCount {
    private int alarmCount;
    private int leaveCount;
    private int totalCount;

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stored on its own: setAlarmCount and setLeaveCount do not touch it, so it equals their sum
     * only if whoever sets the values makes it so.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
