package com.videogo.device;

/** The "recent live view" row of the device lists; it stands for the channels played last. */
public class RecentDeviceInfo {
}
