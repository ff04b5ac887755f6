package com.videogo.eventbus;

/**
 * Posted when the account's own devices are loaded (or changed), so device lists reload.
 */
public class MyDeviceDoneEvent {
}
