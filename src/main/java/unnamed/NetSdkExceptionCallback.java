/*
 * Logs each connection exception that the device SDK reports, with the exception type in hex, the
 * user id, the handle and the SDK's last error code.
 */
package unnamed;

import com.hikvision.netsdk.ExceptionCallBack;
import com.videogo.util.LogUtil;

/**
 * Receives the device SDK's connection exceptions (lost link, reconnects) and logs them.
 */
public final class NetSdkExceptionCallback implements ExceptionCallBack {
    private final AppManager appManager;

    public NetSdkExceptionCallback(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onException(int type, int userId, int handle) {
        // When appManager holds no SDK instance, 0 is logged in place of the last error.
        int error = appManager.netSdk == null ? 0 : appManager.netSdk.NET_DVR_GetLastError();
        LogUtil.infoLog("NetSdkException", "type=0x" + Integer.toHexString(type) + " userId=" + userId
                + " handle=" + handle + " lastError=" + error);
    }
}
