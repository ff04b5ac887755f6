package com.videogo.restful.bean.resp;

import java.util.List;

/** One page of alarm messages. */
public class AlarmData {
    private List<AlarmItem> alarmItems;

    public List<AlarmItem> getAlarmItems() {
        return alarmItems;
    }
}
