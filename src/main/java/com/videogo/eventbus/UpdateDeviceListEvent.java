package com.videogo.eventbus;

/**
 * Posted when a page of devices was stored while loading goes on, so lists show what is there.
 */
public class UpdateDeviceListEvent {
}
