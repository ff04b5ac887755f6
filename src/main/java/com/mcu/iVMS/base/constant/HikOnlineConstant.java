package com.mcu.iVMS.base.constant;

/**
 * Constants of the device domain (DDNS) service.
 */
public final class HikOnlineConstant {

    private HikOnlineConstant() {
    }

    /**
     * Which DDNS service the app uses. A custom DDNS comes with the country it serves; the other
     * two take the country from the account (0 = none).
     */
    public enum DDNS_TYPE_ENUM {
        HIK_ONLINE_DDNS(0),
        CUSTOM_DDNS(1),
        NO_DDNS(0);

        private final int defaultSelectedCountry;

        DDNS_TYPE_ENUM(int defaultSelectedCountry) {
            this.defaultSelectedCountry = defaultSelectedCountry;
        }

        public int getDefaultSelectedCountry() {
            return defaultSelectedCountry;
        }
    }
}
