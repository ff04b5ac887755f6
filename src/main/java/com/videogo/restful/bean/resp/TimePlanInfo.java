package com.videogo.restful.bean.resp;

/** One alarm time plan: begin and end time as text, and whether it is selected in edit mode. */
public class TimePlanInfo {
    private String beginTime;
    private String endTime;
    private boolean selected;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isSelected() {
        return selected;
    }
}
