package com.videogo.log;

/** Statistics record: a button of the intercom call screen was pressed (action 0 answer, 1 refuse). */
public class AppCallClickEvent {
    public final String serial;
    /** When the call came in, as the push gave it. */
    public final String callTime;
    public final int action;

    public AppCallClickEvent(String serial, String callTime, int action) {
        this.serial = serial;
        this.callTime = callTime;
        this.action = action;
    }
}
