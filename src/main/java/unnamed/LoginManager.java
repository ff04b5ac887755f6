package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Device SDK logins of local (LAN/DDNS) devices. A logged-in device holds its SDK user id in
 * {@code u}; -1 means logged out. reset() ends all logins, refresh() logs the same devices in
 * again (after the DDNS country changed, addresses may resolve differently).
 */
public final class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private final Set<LocalDevice> loggedIn = new LinkedHashSet<LocalDevice>();
    private final List<LocalDevice> toRestore = new ArrayList<LocalDevice>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Logs the device in unless it already is; false when the SDK refuses. */
    public synchronized boolean login(LocalDevice device) {
        if (device == null) {
            return false;
        }
        if (device.sdkUserId >= 0) {
            loggedIn.add(device);
            return true;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        int userId = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), new NET_DVR_DEVICEINFO_V30());
        if (userId < 0) {
            LogUtil.infoLog(TAG, "login failed, error " + sdk.NET_DVR_GetLastError());
            return false;
        }
        device.sdkUserId = userId;
        loggedIn.add(device);
        return true;
    }

    public synchronized void logout(LocalDevice device) {
        if (device == null) {
            return;
        }
        if (device.sdkUserId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(device.sdkUserId);
            device.sdkUserId = -1;
        }
        loggedIn.remove(device);
    }

    /** Logs every device out and remembers them for {@link #refresh()}. */
    public synchronized void reset() {
        toRestore.clear();
        toRestore.addAll(loggedIn);
        for (LocalDevice device : new ArrayList<LocalDevice>(loggedIn)) {
            logout(device);
        }
    }

    /** Logs the devices ended by {@link #reset()} in again. */
    public synchronized void refresh() {
        for (LocalDevice device : toRestore) {
            login(device);
        }
        toRestore.clear();
    }
}
