package com.videogo.devicemgt;

import com.hikvision.hikconnect.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A kind of device the user can add: its name, its picture and whether it joins over Wi-Fi. */
public class AddDeviceType implements Serializable {
    private final int deviceTypeName;
    private final int smallDeviceImage;
    private final boolean isSupportWifi;

    public AddDeviceType(int deviceTypeName, int smallDeviceImage, boolean isSupportWifi) {
        this.deviceTypeName = deviceTypeName;
        this.smallDeviceImage = smallDeviceImage;
        this.isSupportWifi = isSupportWifi;
    }

    /** The kinds offered when adding a device: Wi-Fi cameras and doorbells, wired recorders. */
    public static List<AddDeviceType> getDeviceTypeList() {
        List<AddDeviceType> types = new ArrayList<AddDeviceType>();
        types.add(new AddDeviceType(R.string.add_device_type_camera, R.drawable.home_channel, true));
        types.add(new AddDeviceType(R.string.add_device_type_doorbell, R.drawable.home_channel, true));
        types.add(new AddDeviceType(R.string.add_device_type_recorder, R.drawable.device_icon_online, false));
        return types;
    }

    /** String resource of the name. */
    public int getDeviceTypeName() {
        return deviceTypeName;
    }

    /** Drawable resource of the small picture. */
    public int getSmallDeviceImage() {
        return smallDeviceImage;
    }

    public boolean getIsSupportWifi() {
        return isSupportWifi;
    }
}
