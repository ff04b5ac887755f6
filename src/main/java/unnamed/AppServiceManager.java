package unnamed;

/** Releases the app-wide services when the app exits: the stream client and the device SDK. */
public final class AppServiceManager {
    private static AppServiceManager instance;

    private AppServiceManager() {
    }

    public static synchronized AppServiceManager getInstance() {
        if (instance == null) {
            instance = new AppServiceManager();
        }
        return instance;
    }

    public void release() {
        StreamManager.getInstance().release();
        AppManager appManager = AppManager.getInstance();
        if (appManager.netSdk != null) {
            appManager.netSdk.NET_DVR_Cleanup();
        }
    }
}
