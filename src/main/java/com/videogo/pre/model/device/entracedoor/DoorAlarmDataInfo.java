package com.videogo.pre.model.device.entracedoor;

/** Door station alarm records (their members come with the door station screens). */
public class DoorAlarmDataInfo {
}
