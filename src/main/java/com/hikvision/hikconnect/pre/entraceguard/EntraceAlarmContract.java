/*
 * Declares the alarm log screen's two sides: a View that gets each page of door alarms either as a
 * replacement or an addition, with an end-of-page flag, and a Presenter that takes the filters and
 * loads pages by device serial.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import java.util.Calendar;
import java.util.List;

import unnamed.ViewContract;

/** The door station's alarm log, by day and event type, a page at a time. */
public class EntraceAlarmContract {

    public interface View {
        void showAlarmList(List<DoorAlarmDataInfo> alarms, boolean endPage);

        void appendAlarmList(List<DoorAlarmDataInfo> alarms, boolean endPage);

        /**
         * This is the first-page failure, kept apart from onLoadMoreFail so the view can tell
         * which of the two loads failed.
         */
        void onLoadFail();

        void onLoadMoreFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        void loadEventTypes(List<EventTypeInfo> list);

        void loadFirstPage(String deviceSerial);

        void loadNextPage(String deviceSerial);

        void setDateRange(Calendar day);

        void setEventType(EventTypeInfo eventType);
    }
}
