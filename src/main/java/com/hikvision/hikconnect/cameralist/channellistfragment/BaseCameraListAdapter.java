/*
 * Static helpers for the camera list. One finds a device's index in a mixed list of LocalDevice
 * and DeviceInfoEx entries. The other returns true for an active local device, or for an online,
 * unshared device that reports a new version or an upgrade status other than "0" and "9".
 */
package com.hikvision.hikconnect.cameralist.channellistfragment;

import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.AppSettings;
import unnamed.LocalDeviceManager;

public class BaseCameraListAdapter {

    /**
     * LocalDevice entries match on device id and DeviceInfoEx entries on serial; any other object
     * is skipped. A miss or null input returns 0, the same value as a match in the first slot.
     * Example: for [DeviceInfoEx "A", LocalDevice "B"] and id "B", the result is 1.
     */
    public static int findDevicePosition(String deviceId, List<Object> dataList) {
        if (dataList == null || deviceId == null) {
            return 0;
        }
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            Object object = dataList.get(i);
            if (object instanceof LocalDevice) {
                if (deviceId.equals(((LocalDevice) object).getDeviceId())) {
                    return i;
                }
            } else if (object instanceof DeviceInfoEx) {
                if (deviceId.equals(((DeviceInfoEx) object).getDeviceSerial())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static boolean shouldShowDevice(IDeviceInfo deviceInfo) {
        if (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE && LocalDeviceManager.getInstance().isActive(deviceInfo.getDeviceId())) {
            return true;
        }
        // Reached when the local-device check fails. While AppSettings.userMode is 2, every such
        // device returns false.
        if (deviceInfo.isOnline() && !deviceInfo.isShared() && AppSettings.userMode.get().intValue() != 2) {
            if (deviceInfo.hasNewVersion()) {
                return true;
            }
            boolean upgradable;
            // Anything that is not a LocalDevice is cast to DeviceInfoEx, so only those two types
            // may be passed. Example: upgrade status "3" counts as upgradable, while "0" or "9" do
            // not.
            if (!(deviceInfo instanceof LocalDevice)) {
                DeviceInfoEx device = (DeviceInfoEx) deviceInfo;
                upgradable = !"0".equals(device.getUpgradeStatus()) && !"9".equals(device.getUpgradeStatus());
            } else {
                upgradable = false;
            }

            if (upgradable) {
                return true;
            }
        }
        return false;
    }
}
