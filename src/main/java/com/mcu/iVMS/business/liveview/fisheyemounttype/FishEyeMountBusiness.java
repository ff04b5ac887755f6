package com.mcu.iVMS.business.liveview.fisheyemounttype;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

/**
 * How the fisheye camera of a LAN channel is mounted: 0 ceiling, 1 wall, 2 desktop, 3 not a
 * fisheye camera.
 */
public final class FishEyeMountBusiness {
    private static final int MOUNT_NONE = 3;

    private static final FishEyeMountBusiness INSTANCE = new FishEyeMountBusiness();

    private FishEyeMountBusiness() {
    }

    public static FishEyeMountBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * The mount type of the channel's camera. The LAN device SDK used here reports no fisheye
     * parameters, so every channel (and a missing device or channel) counts as not fisheye.
     */
    public int getMountType(LocalDevice device, LocalChannel channel) {
        return MOUNT_NONE;
    }
}
