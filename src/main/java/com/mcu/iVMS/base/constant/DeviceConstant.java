package com.mcu.iVMS.base.constant;

/**
 * Constants of LAN devices.
 */
public final class DeviceConstant {

    private DeviceConstant() {
    }

    /**
     * How a LAN device is reached: by IP address or domain name, or by its serial number through
     * the DDNS service. The mode value is what is stored with the device.
     */
    public enum REG_MODE_TYPE_ENUM {
        IP_DOMAIN(0),
        DDNS(1);

        private final int modeValue;

        REG_MODE_TYPE_ENUM(int modeValue) {
            this.modeValue = modeValue;
        }

        public int getModeValue() {
            return modeValue;
        }
    }
}
