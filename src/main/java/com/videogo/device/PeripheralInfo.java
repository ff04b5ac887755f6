package com.videogo.device;

/**
 * A peripheral (detector) attached to a device, as listed by the device detector query.
 */
public class PeripheralInfo {
}
