/*
 * Process-wide holder for the stream client. init creates and configures the client and installs a
 * global listener, and release tears it down and clears the server and parameter flags. The
 * listener logs and reports pre-connect and network-check statistics, retries P2P pre-connection
 * on a background pool up to a count limit, marks devices as pre-connected and starts pre-play. It
 * also kills the process when a data callback finds the network gone for over five minutes.
 * startReverseDirectServer and initP2PParams do nothing until init has set mStreamClient.
 */
package unnamed;

import android.app.Application;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.SystemTransform;
import com.videogo.device.DeviceInfoEx;
import com.videogo.report.DirectPreConnectInfo;
import com.videogo.report.NetCheckPingInfo;
import com.videogo.report.P2PScenarizedReport;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

public class StreamManager {

    private static final String TAG = StreamManager.class.getSimpleName();
    private static StreamManager sInstance;

    /**
     * 直连套件客户端
     */
    public EZStreamClientManager mStreamClient;
    private EZStreamClientManager.OnGlobalListener mGlobalListener;
    /**
     * Set once the reverse-direct server starts, so startReverseDirectServer does not start it
     * twice; release clears it.
     */
    public boolean reverseServerStarted = false;
    private Application mApp;

    /**
     * The second check inside the lock ensures concurrent first callers build only one instance.
     */
    public static StreamManager getInstance() {
        if (sInstance == null) {
            synchronized (StreamManager.class) {
                if (sInstance == null) {
                    sInstance = new StreamManager();
                }
            }
        }
        return sInstance;
    }

    private StreamManager() {}

    public synchronized void init(Application app) {
        mApp = app;
        mStreamClient = EZStreamClientManager.create(mApp, null, EZStreamClientManager.EZ_NETSDK_KEY_PROJECT.EZ_NETSDK_KEY_DEFAULT);
        mStreamClient.setOptimizeTimeout(true);
        mStreamClient.setLogPrintEnable(false);

        LogUtil.debugLog(TAG, "EZStreamClientManager version:" + mStreamClient.getVersion());
        LogUtil.debugLog(TAG, "SystemTransform version:" + SystemTransform.getVersion());
        mGlobalListener = new EZStreamClientManager.OnGlobalListener() {
            @Override
            public final void onP2PPreConnectStatistics(String devSerial, String info) {
                // Null info is skipped; otherwise the raw string is reformatted for the device
                // serial and logged.
                if (info != null) {
                    LogUtil.debugLog(TAG, "onP2PPreConnectStatistics:" + info);

                    P2PPreConnectInfo report=new P2PPreConnectInfo(devSerial);
                    info = report.format(info);
                    LogUtil.debugLog(TAG, "P2P预连接信息:" + info);
                    OblatixLog.log(new String[] { info });
                }
            }

            @Override
            public final void onDirectPreConnectStatistics(String devSerial, String info) {
                LogUtil.debugLog(TAG, "onDirectPreConnectStatistics:" + info);
                DirectPreConnectInfo report = new DirectPreConnectInfo();
                info = report.format(info);
                LogUtil.debugLog(TAG, "直连检测信息:" + info);
                OblatixLog.log(new String[] { info });

            }

            @Override
            public final void onP2PPreconnectStatus(final String deviceSerial, final int p2pStatus) {
                LogUtil.debugLog(TAG, deviceSerial + " onP2PPreconnectStatus p2pStatus:" + p2pStatus);
                // The device lookup and retry run on the background pool. Each status callback
                // raises the count by one and retries only while the new count is below 10: counts
                // 1 to 9 retry, and from 10 on nothing is retried.
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
                        if (deviceInfoEx != null) {
                            int count = deviceInfoEx.p2pStatusCount + 1;
                            deviceInfoEx.setP2PStatusCount(count, false);
                            if (count < 10) {
                                DeviceRemoteService.getInstance().preconnect(deviceInfoEx, true);
                            }
                        }
                    }
                });

                // Reported right away on the callback thread, separate from the background retry.
                P2PScenarizedReport.report("APP_CALLBACK_P2PSTATUSCHANGED", p2pStatus, deviceSerial);
            }

            @Override
            public final void onData(int type) {
                // mLastDisconnectTime is 0 while the network is up and holds the time the loss was
                // first seen otherwise. Example: loss seen at t and still no network at an onData
                // call after t+300 s kills the process; finding the network back resets it to 0.
                if (mLastDisconnectTime != 0 && ConnectionDetector.isNetworkAvailable(mApp)) {
                    mLastDisconnectTime = 0;
                } else if (mLastDisconnectTime == 0 && !ConnectionDetector.isNetworkAvailable(mApp)) {//如果时间未启动，并且网络不可用，则时间启动
                    mLastDisconnectTime = System.currentTimeMillis();
                } else if (mLastDisconnectTime > 0 && System.currentTimeMillis() - mLastDisconnectTime > 300 * 1000
                        && !ConnectionDetector.isNetworkAvailable(mApp)) {//如果网络5分钟不可用，则杀进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public final void onPreconnectResult(String szDevSerial, int clientType, boolean isSuccess) {
                LogUtil.debugLog(TAG, "onPreconnectResult szDevSerial:" + szDevSerial + ", clientType:" + clientType + ", isSuccess:" + isSuccess);
                // Only a success, or a failure whose mapped type is 5, marks the device; mapped
                // type 6 also sets p2pPreconnected.
                int realClientType = PreviewPlayer.mapClientTypeToPlayType(clientType);

                if (isSuccess || realClientType == 5) {
                    DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(szDevSerial);
                    if (deviceInfoEx != null) {
                        LogUtil.infoLog(TAG, szDevSerial + " onPreconnectResult client type:" + realClientType);
                        // 标记P2P预连接
                        if (realClientType == 6) {
                            deviceInfoEx.p2pPreconnected = true;
                            LogUtil.debugLog(TAG, szDevSerial + " onPreconnectResult getP2PPreRealPlayCount:" +
                                    DeviceInfoManager.getInstance().getP2PPreRealPlayCount());
                        }
                        // Client type and the pre-connected flag are set before the device is
                        // passed to startPreRealPlay.
                        deviceInfoEx.setPreconnectClientType(realClientType);
                        deviceInfoEx.setPreconnected(true);
                        PreRealPlayHelper.getInstance(mApp).startPreRealPlay(deviceInfoEx);
                    }
                }
            }

            @Override
            public final void onGlobalEventStatistics(int eventType, String info) {
                LogUtil.debugLog(TAG, eventType + " onGlobalEventStatistics:" + info);
                // Only event type 1 is reformatted and logged; other types get only the debug line
                // above.
                switch (eventType) {
                    case 1: // 网络检测
                        NetCheckPingInfo report = new NetCheckPingInfo();
                        info = report.format(info);
                        LogUtil.debugLog(TAG, "网络检测信息:" + info);
                        OblatixLog.log(new String[] { info });
                        break;
                }
            }
        };
        mStreamClient.setGlobalListener(mGlobalListener);
    }

    /**
     * 0 means no loss pending; otherwise it holds the wall-clock millis of the first onData call
     * that found no network.
     */
    private long mLastDisconnectTime = 0;

    public synchronized void release() {
        // Nulling the client makes startReverseDirectServer and initP2PParams do nothing until
        // init runs again.
        if (mStreamClient != null) {
            mStreamClient.release();
            mStreamClient = null;
        }
        reverseServerStarted = false;
        // Clearing this lets initP2PParams set the public parameter again for the next client.
        p2pParamSet = false;
    }

    public synchronized void startReverseDirectServer() {
        if (mStreamClient == null) {
            return;
        }
        // The server starts only for connection type 3, only once until release, and only when the
        // user config's reverse-direct value is 1.
        if (ConnectionDetector.getConnectionType(mApp) == 3) {
            if (!reverseServerStarted) {
                UserConfig userConfig = CloudManager.getInstance().userConfig;
                userConfig.getYibingProxyEnable();
                if (userConfig.getReverseDirectEnable() == 1) {
                    LogUtil.infoLog(TAG, "startServerOfReverseDirect");
                    mStreamClient.startServerOfReverseDirect(null, 0, 0);
                    // Set only when the start call is made, so a disabled config is checked again
                    // on later calls.
                    reverseServerStarted = true;
                }
            }
        }
    }

    public boolean p2pParamSet = false;
    /**
     * 初始化P2P公参
     */
    public void initP2PParams(int type, String sn, int isOblatix) {
        // The flag is set before the parameter is computed, so only the first call after init or
        // release applies; later calls, even with another serial, change nothing.
        if (!p2pParamSet && mStreamClient != null) {
            p2pParamSet = true;
            int publicParam;
            int availableNetType = ConnectionDetector.getAvailableNetType(mApp, sn);
            // A non-zero type from ConnectionDetector wins, and 0 falls back to isOblatix.
            // Example: type 2 sends 2, while type 0 with isOblatix 1 sends 1.
            if (availableNetType != 0) {
                publicParam = availableNetType;
            } else {
                publicParam = isOblatix;
            }
            mStreamClient.setP2PPublicParam(publicParam);
            P2PScenarizedReport.reportP2PInit(type);
        }
    }

    public boolean pendingFlag;
}
