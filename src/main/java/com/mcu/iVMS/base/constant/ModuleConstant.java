package com.mcu.iVMS.base.constant;

/**
 * How this build of the app is put together.
 */
public final class ModuleConstant {

    private ModuleConstant() {
    }

    /** The DDNS service devices are found through. */
    public static final HikOnlineConstant.DDNS_TYPE_ENUM DDNS_TYPE = HikOnlineConstant.DDNS_TYPE_ENUM.HIK_ONLINE_DDNS;

    /** Registration mode used while a DDNS service is enabled. */
    public static final DeviceConstant.REG_MODE_TYPE_ENUM REG_MODE = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
}
