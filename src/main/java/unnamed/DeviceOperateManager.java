package unnamed;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;

/** Changes made to a device from its settings screen, sent to the cloud. Calls block. */
public final class DeviceOperateManager {
    private static DeviceOperateManager instance;

    private DeviceOperateManager() {
    }

    public static synchronized DeviceOperateManager getInstance() {
        if (instance == null) {
            instance = new DeviceOperateManager();
        }
        return instance;
    }

    /** Deletes the device from the account and from the lists. */
    public void deleteDevice(String deviceSerial) throws VideoGoNetSDKException {
        DeviceRemoteService.deleteDevice(DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial));
    }

    /**
     * Turns video encryption on (isEncrypt 1) or off (0); turning it off needs the device's
     * verification code, and the SMS code when the account asks for one.
     */
    public void openEncrypt(final String deviceSerial, final int isEncrypt, final String validateCode,
                            final String smsCode) throws VideoGoNetSDKException {
        SdkInitializer.getInstance().request(new BaseInfo() {
            @JsonField(value = "deviceSerial")
            private String serial = deviceSerial;
            @JsonField(value = "isEncrypt")
            private int encrypt = isEncrypt;
            @JsonField(value = "validateCode")
            private String code = validateCode;
            @JsonField(value = "smsCode")
            private String sms = smsCode;
        }, "/api/device/encrypt/switch", new BooleanResponse());
    }

    /** Sets switch type (e.g. 10 infrared, 22 sound collection) of the device's channel to status. */
    public void setSwitchStatus(final String deviceSerial, final int status, final int type, final int channelNo)
            throws VideoGoNetSDKException {
        SdkInitializer.getInstance().request(new BaseInfo() {
            @JsonField(value = "deviceSerial")
            private String serial = deviceSerial;
            @JsonField(value = "enable")
            private int enable = status;
            @JsonField(value = "type")
            private int switchType = type;
            @JsonField(value = "channelNo")
            private int channel = channelNo;
        }, "/api/device/switchStatus/set", new BooleanResponse());
    }
}
