package com.videogo.pre.model.device.alarmhost;

/** One subsystem of an alarm host (its members come with the alarm host screens). */
public class SubSystemInfo {
}
