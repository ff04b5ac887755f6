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
        HCNetSDK sdk = HCNetSDK.getInstance();
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), info);
        if (userId < 0) {
            ErrorMessageHelper.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            return false;
        }
        device.alarmOutputCount = info.byAlarmOutPortNum & 0xff;
        sdk.NET_DVR_Logout_V30(userId);
        return true;
    }
}
