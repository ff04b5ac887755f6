package unnamed;

import com.videogo.devicemgt.AddDeviceType;

/** What the steps of adding one device share: the chosen kind and how it is configured. */
public final class AddDeviceSession {
    private static AddDeviceSession instance;

    /** The kind picked in the device type list. */
    public AddDeviceType deviceType;
    /** 1 when the device is connected without Wi-Fi configuration. */
    public int configMode;
    /** The serial and verification code read from the label of the device being added. */
    public String deviceSerial;
    public String validateCode;

    private AddDeviceSession() {
    }

    public static synchronized AddDeviceSession getInstance() {
        if (instance == null) {
            instance = new AddDeviceSession();
        }
        return instance;
    }
}
