package com.mcu.iVMS.app;

import android.app.Application;

import com.mcu.iVMS.base.constant.HikOnlineConstant;
import com.mcu.iVMS.base.constant.ModuleConstant;

/**
 * Base Application of the app (the LAN device module's part). It keeps the running instance and
 * the module configuration.
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;

    /** Module switches, fixed by ModuleConstant. */
    public final Config config = new Config();

    public CustomApplication() {
        instance = this;
    }

    /** The running application; null before the framework has created it. */
    public static CustomApplication getInstance() {
        return instance;
    }

    /**
     * Which device domain services are on, and how screens are animated.
     */
    public static final class Config {
        /** Devices may register through the HiDDNS (HikOnline) domain service. */
        public final boolean enableHikOnline = ModuleConstant.DDNS_TYPE == HikOnlineConstant.DDNS_TYPE_ENUM.HIK_ONLINE_DDNS;
        /** Devices may register through a custom DDNS server. */
        public final boolean enableCustomDdns = ModuleConstant.DDNS_TYPE == HikOnlineConstant.DDNS_TYPE_ENUM.CUSTOM_DDNS;

        /** New screens slide in from the right (true) or pop up (false). */
        public boolean isPushAnimation() {
            return true;
        }
    }
}
