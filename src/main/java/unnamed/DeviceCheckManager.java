package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;

/** Queries a LAN device through the device SDK; the error of a failed query goes to ErrorMessageHelper. */
public final class DeviceCheckManager {
    private static DeviceCheckManager instance;

    private DeviceCheckManager() {
    }

    public static synchronized DeviceCheckManager getInstance() {
        if (instance == null) {
            instance = new DeviceCheckManager();
        }
        return instance;
    }

    /** Reads how many alarm outputs the device has into LocalDevice.alarmOutputCount. */
    public boolean queryAlarmOutputs(LocalDevice device) {
        return queryDevice(device) != null;
    }

    /**
     * Logs in to the device with its address, port, user and password, and out again: what the
     * login tells of the device (its alarm outputs also into LocalDevice.alarmOutputCount), or null.
     */
    public NET_DVR_DEVICEINFO_V30 queryDevice(LocalDevice device) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), info);
        if (userId < 0) {
            ErrorMessageHelper.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            return null;
        }
        device.alarmOutputCount = info.byAlarmOutPortNum & 0xff;
        sdk.NET_DVR_Logout_V30(userId);
        return info;
    }
}
