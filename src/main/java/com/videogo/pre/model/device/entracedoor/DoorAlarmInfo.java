package com.videogo.pre.model.device.entracedoor;

import java.util.List;

/** One page of the door alarm log; responseStatus "true" when the search succeeded. */
public class DoorAlarmInfo {
    public String responseStatus;
    /** True when no records follow this page. */
    public boolean listEndPage;
    public List<DoorAlarmDataInfo> logDataList;

    public String getResponseStatus() {
        return responseStatus;
    }

    public List<DoorAlarmDataInfo> getLogDataList() {
        return logDataList;
    }

    public boolean isListEndPage() {
        return listEndPage;
    }
}
