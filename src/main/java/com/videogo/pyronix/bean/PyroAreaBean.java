package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One area (partition) of an alarm panel with its inputs and its last arm and disarm records.
 */
public class PyroAreaBean {
    public int areaId;
    public String name;
    /** 0 disarmed; 1, 2 and 6 are armed states. */
    public int armState;
    /** The state text the panel screen shows. */
    public String statusText;
    public List<PyroInputBean> inputs = new ArrayList<PyroInputBean>();
    public Record lastArm = new Record();
    public Record lastDisarm = new Record();

    /** Whether the last arm record may be shown under the given filter (null allows all). */
    public boolean matchesArmFilter(List<Integer> filter) {
        return filter == null || filter.contains(areaId);
    }

    /** Whether the last disarm record may be shown under the given filter (null allows all). */
    public boolean matchesDisarmFilter(List<Integer> filter) {
        return filter == null || filter.contains(areaId);
    }

    /** Who armed or disarmed the area, and when. */
    public static class Record {
        public String operator;
        public String time;
    }
}
