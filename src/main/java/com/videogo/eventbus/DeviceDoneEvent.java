package com.videogo.eventbus;

/**
 * Posted once the cloud devices are loaded; MainTab then copies their model, version and ability into the local device store.
 */
public class DeviceDoneEvent {
}
