package com.mcu.iVMS.entity;

import com.videogo.device.IDeviceInfo;

/**
 * Base of the devices the LAN module handles.
 */
public abstract class BaseDevice implements IDeviceInfo {
}
