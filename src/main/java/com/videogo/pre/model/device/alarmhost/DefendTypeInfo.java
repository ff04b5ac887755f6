package com.videogo.pre.model.device.alarmhost;

/** A zone type or detector type the host offers: its name, a description, and whether it is the zone's. */
public class DefendTypeInfo {
    public String name;
    public String detail;
    public boolean select;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isSelect() {
        return select;
    }
}
