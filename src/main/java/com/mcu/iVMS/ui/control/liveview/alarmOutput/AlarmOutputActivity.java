package com.mcu.iVMS.ui.control.liveview.alarmOutput;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.ui.HcAlarmOutputActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.base.ByteArrayUtil;
import com.mcu.iVMS.entity.LocalDevice;

import unnamed.LocalDeviceManager;

/**
 * Alarm outputs of a LAN device. Extra: "device_db_id", the device's database id. The screen logs
 * in with the device's address and login, reads each output's state and name, then lists and
 * switches them as the cloud device's screen does.
 */
public class AlarmOutputActivity extends HcAlarmOutputActivity {

    @Override
    protected int loadOutputs() {
        LocalDevice device = LocalDeviceManager.getInstance().getDevice(getIntent().getIntExtra("device_db_id", -1));
        HCNetSDK sdk = HCNetSDK.getInstance();
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int login = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), info);
        NET_DVR_ALARMOUTSTATUS_V30 status = new NET_DVR_ALARMOUTSTATUS_V30();
        if (login < 0) {
            return -1;
        }
        if (!sdk.NET_DVR_GetAlarmOut_V30(login, status)) {
            sdk.NET_DVR_Logout_V30(login);
            return -1;
        }
        // A port whose name can't be read keeps the default name, as live view names them.
        for (int i = 0; i < (info.byAlarmOutPortNum & 0xff); i++) {
            NET_DVR_ALARMOUTCFG_V30 config = new NET_DVR_ALARMOUTCFG_V30();
            String name = sdk.NET_DVR_GetDVRConfig(login, 1026, i, config)
                    ? ByteArrayUtil.bytesToString(config.sAlarmOutName) : getString(R.string.kAlarmOutput) + " " + i;
            outputs.add(new LocalDevice.OutputAlarmConfig(i, status.Output[i] > 0, name));
        }
        return login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
        }
    }
}
