/*
 * Boots the application process. onCreate fills the shared AppManager with the application,
 * context, native SDK handles and account manager, and fills AppInfo. It then starts the
 * networking and update libraries, builds the image loader, installs crash handling and crash
 * reporting, and finally resets stored favourite channel status and loads DDNS device credentials.
 * AppManager is the state these steps share: the netSdk exception callback and the image cache
 * listener both receive it, and onTerminate reads it back to finalise each client that is
 * non-null. Steps that read another step's result come after it; for example, AccountManager.init
 * precedes the use of its rootPath and client id.
 */
package com.hikvision.hikconnect.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.oblatix.ezdatasource.EZDataSource;
import com.oblatix.ezdatasource.db.DbManager;
import com.oblatix.ezvizlog.OblatixLog;
import com.hik.CASClient.CASClient;
import com.hik.stunclient.StunClient;
import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netutils.HCNetUtils;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.moblie.deviceupdate.DeviceUpdate;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.constant.Constant;
import com.videogo.filesmgt.Image;
import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.ImageLoaderConfiguration;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.HttpUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

import unnamed.AccountManager;
import unnamed.AppInfo;
import unnamed.AppImageDownloader;
import unnamed.AppManager;
import unnamed.AppSettings;
import unnamed.CacheFileListener;
import unnamed.ConfigInitializer;
import unnamed.CrashHandler;
import unnamed.DeviceChannel;
import unnamed.DeviceCredentialStore;
import unnamed.DeviceGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager;
import unnamed.MultiDexHelper;
import unnamed.NetSdkExceptionCallback;
import unnamed.NoticeCache;
import unnamed.SdkInitializer;
import unnamed.ServerUrlConfig;
import unnamed.ServiceRegistry;

/**
 * 自定义Application入口
 */
public class CustomApplication extends com.mcu.iVMS.app.CustomApplication {
    /**
     * Set in the constructor rather than in onCreate, so getInstance already works during
     * attachBaseContext, which the framework calls after construction and before onCreate.
     */
    private static CustomApplication instance = null;

    private static String logTag = "CustomApplication";

    public CustomApplication() {
        super();

        instance = this;
    }

    /**
     * Throws NullPointerException with a message instead of returning null when no instance exists
     * in this process. The crash-report block in onCreate calls it and gets this object, because
     * the constructor has run by then.
     */
    public static CustomApplication getInstance() {
        if (instance == null)
            throw new NullPointerException("app not create or be terminated!");
        return instance;
    }

    public MainTabActivity mainTabActivity;

    private AppManager appManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        //通用app初始化
        appManager = AppManager.getInstance();
        appManager.application = this;

        EZDataSource.loggable = false;

        Realm.init(this);
        DbManager.init(this);

        appManager.context = getApplicationContext();

        // The native client singletons are only fetched here. stunClient and netSdk get their init
        // calls after AppSettings.init below, each behind a null check and an UnsatisfiedLinkError
        // catch, so a native library that fails to link is printed and startup continues.
        appManager.stunClient = StunClient.getInstance();
        // 初始化SDK库
        {
            appManager.netSdk = HCNetSDK.getInstance();
        }

        {
            appManager.player = Player.getInstance();
            LogUtil.infoLog("AppManager","PlaySDK version:" + appManager.player.getSdkVersion());
        }
        appManager.casClient = CASClient.getInstance();
        // appManager.init runs after stunClient, netSdk, player and casClient have been stored, so
        // all four handles are in place when it runs.
        appManager.init();

        // 初始化HttpUtils
        HttpUtils.init(this);
        // 初始化AppInfo
        AppInfo appInfo = AppInfo.getInstance();
        {
            appInfo.osVersion = Build.VERSION.RELEASE;
            appInfo.clientVersion = Utils.getAppVersion(this);
            // The same client type, 361, is passed to OblatixLog.clientType at the end of
            // onCreate.
            appInfo.clientType = "361";
            appInfo.netType = ConnectionDetector.getNetworkType(this);
            appInfo.channel = Utils.getMetaData(this, "UMENG_CHANNEL");
            // A stored area id other than 0, for example 7, is copied as is. A stored 0 and any
            // exception thrown while reading both leave areaId at 0, so this setting never stops
            // startup.
            try {
                if (AppSettings.areaId.get() == 0) {
                    appInfo.areaId = 0;
                    LogUtil.infoLog("areaId", "没有异常取零");
                } else {
                    appInfo.areaId = AppSettings.areaId.get();
                    LogUtil.infoLog("areaId", "没有异常从gloable取值");
                }
            } catch (Exception e) {
                appInfo.areaId = 0;
                LogUtil.infoLog("areaId", "异常了");
            }
        }
        AccountManager.init(this);
        appManager.accountManager = AccountManager.getInstance();

        // 本地配置初始化
        AppSettings.init(this);
        if (appManager.stunClient != null) {
            try {
                appManager.stunClient.initCrashReport();
                appManager.stunClient.stunInit();
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }

        }
        if (appManager.netSdk != null) {
            try {
                // NET_DVR_Init runs before the connect time and exception callback are set on the
                // same handle; a link error in any of the three calls skips the rest of this
                // block.
                appManager.netSdk.NET_DVR_Init();

                {
                    // 设置连接时间
                    appManager.netSdk.NET_DVR_SetConnectTime(5000);
                    // The callback is handed the shared AppManager, the same object that holds the
                    // SDK handles.
                    appManager.netSdk.NET_DVR_SetExceptionCallBack(new NetSdkExceptionCallback(appManager));
                }
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        }

        DeviceUpdate.getInstance().init(); // 初始化设备升级模块

        {
            HCNetUtils.getInstance().NET_UTILS_Init(); // 初始化网络工具库
        }

        SdkInitializer.init(this);
        ServerUrlConfig.init(this);
        ConfigInitializer.init(this);
        try {
            // Inserting a null row into the image table is guarded so any provider failure only
            // logs its message; an exception with a null message logs nothing.
            getContentResolver().insert(Image.Table.CONTENT_URI, null);
        } catch (Exception e) {
            if (e.getMessage() != null)
                LogUtil.infoLog("AppManager", e.getMessage());
        }

        // NoticeCache is built once per process; an existing instance is kept.
        if (NoticeCache.instance == null) {
            NoticeCache.instance = new NoticeCache(this);
        }

        // CookieSyncManager.getInstance needs a prior createInstance; onTerminate repeats
        // createInstance before its own sync for the same reason.
        CookieSyncManager.createInstance(this);

        ImageLoaderConfiguration config = null;

        {
            // Both disk caches sit under the account root path and share one CacheFileListener.
            // The loader's thread pool size is THREAD_FACTOR times THREAD_COUNT, so for example 2
            // and 3 would give 6 threads.
            File path = new File(appManager.accountManager.rootPath, "ImageCache");
            File fileDecrypt = new File(appManager.accountManager.rootPath, "Decrypt");
            CacheFileListener stateChangeListener = new CacheFileListener(appManager);
            config = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(Constant.THREAD_FACTOR * Constant.THREAD_COUNT).denyCacheImageMultipleSizesInMemory()
                    .diskCache(new UnlimitedDiscCache(path, null, stateChangeListener))
                    .decryptDiskCache(new UnlimitedDiscCache(fileDecrypt, null, stateChangeListener))
                    .imageDownloader(new AppImageDownloader(this)).build();
        }

        ImageLoader.getInstance().init(config);

        // Both disk caches are cleared right after init, so every process start begins with empty
        // image and decrypted-image caches on disk.
        ImageLoader.getInstance().clearDiskCache();

        ImageLoader.getInstance().clearDecryptDiskCache();

        {
            LogUtil.infoLog("AppManager", "SecurityInit Initialize");
            // Every failure here is absorbed: JAQException logs its error code, while other
            // exceptions and UnsatisfiedLinkError print a stack trace. 'initialize done' is logged
            // in all cases, so startup never stops at this step.
            try {
                SecurityInit.Initialize(this);
            } catch (JAQException e) {
                int errorCode = e.getErrorCode();
                LogUtil.errorLog("AppManager", "errorCode =" + errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
            LogUtil.infoLog("AppManager", "initialize done");
        }

        DeviceCredentialStore.init(this);
        ServiceRegistry.getInstance().init(this);

        {
            // 全局异常捕获处理
            CrashHandler crashHandler = CrashHandler.getInstance();
            CrashHandler.context = getApplicationContext();
            // The earlier default handler is kept in defaultHandler before CrashHandler replaces
            // it, so it is not lost.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }

        // 初始化bugly奔溃上报等
        Context context = getInstance();
        String packageName = context.getPackageName();
        String processName = Utils.getProcessName(android.os.Process.myPid());
        // Uploads are enabled for the main process, whose name equals the package name, and also
        // when the process name cannot be read (null). A process with a ':push' suffix, for
        // instance, does not upload.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 只在主进程上报
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        String versionName = "";
        // If the package lookup fails, versionName stays empty and the reported version becomes
        // '_custom_' followed by the app name.
        try {
            versionName = context.getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        strategy.setAppVersion(versionName + "_custom_" + this.getString(R.string.app_name));
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        // 初始化EZVIZLOG
        OblatixLog.enable(true);
        // The client id comes from AccountManager, which was initialised earlier in this method.
        OblatixLog.onCreate(
                this,
                AccountManager.getInstance().getClientId(),
                OblatixLog.optionsBuilder()
                        .log(false)
                        .blacklist("app_page_flow")
                        .clientType(361, true).build());

        // 重置通道状态
        initDeviceStatus();

        // 初始化DDNS设备的连接信息
        initDdnsDevices();

        LogUtil.infoLog(logTag, "CustomApplication::onCreate()");
    }

    @Override
    public void onTerminate() {
        // Shuts down threads and the image loader, clears all cookies, stops the session manager,
        // finalises each native client that is non-null, then the update module and network
        // utilities. streamClient, ppvClient, relayClient and sessionManager are not assigned in
        // this class; the null checks skip any that stay null.
        super.onTerminate();
        // 通用app终止
        AppManager appManager = this.appManager;
        ThreadManager.shutdown();
        ImageLoader.getInstance().destroy();
        CookieSyncManager.createInstance(appManager.application);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (appManager.sessionManager != null) {
            appManager.sessionManager.stop();
        }
        if (appManager.streamClient != null) {
            appManager.streamClient.finiLib();
        }
        if (appManager.stunClient != null) {
            appManager.stunClient.stunFinit();
        }
        if (appManager.casClient != null) {
            appManager.casClient.finiLib();
        }
        if (appManager.ppvClient != null) {
            appManager.ppvClient.PPVFiniLib();
        }
        if (appManager.relayClient != null) {
            appManager.relayClient.finiLib();
        }
        if (appManager.netSdk != null) {
            appManager.netSdk.NET_DVR_Cleanup();
        }

        DeviceUpdate.getInstance().unInit();
        {
            //销毁网络工具库
            HCNetUtils.getInstance().NET_UTILS_Fini();
        }

        LogUtil.infoLog(logTag, "CustomApplication::onTerminate()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.infoLog(logTag, "CustomApplication::onLowMemory()");
    }

    @TargetApi(14)
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDexHelper.install runs inside attachBaseContext, which the framework calls before
        // onCreate, so it completes before any step in onCreate.
        MultiDexHelper.install(this);
        LogUtil.infoLog(logTag, "CustomApplication::attachBaseContext()");
    }

    /**
     * Runs only while resetChannelStatus is set, and clears the flag before touching any group, so
     * the reset runs at most once even if the loop fails. A channel gets status 0 when its local
     * device exists and still has that channel number and type; other channels keep their status.
     * Each group is then removed and saved again under the same id to store the change.
     */
    private static void initDeviceStatus() {
        if (AppSettings.resetChannelStatus.get()) {
            AppSettings.resetChannelStatus.set(false);
            List<DeviceGroup> deviceGroups = FavoriteManager.getInstance().getFavorites();
            for (DeviceGroup deviceGroup : deviceGroups) {
                List<DeviceChannel> deviceChannels = deviceGroup.getChannels();
                for (DeviceChannel deviceChannel : deviceChannels) {
                    LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(deviceChannel.localDeviceId);
                    if (localDevice != null) {
                        if (localDevice.getChannel(deviceChannel.channelNo, deviceChannel.channelType) != null) {
                            deviceChannel.status = 0;

                        }
                    }
                }
                FavoriteManager.getInstance().removeGroup(deviceGroup.id);
                FavoriteManager.getInstance().saveGroup(deviceGroup);
            }
        }
    }

    /**
     * For each stored device registered in DDNS mode, copies its user name and password into
     * DeviceCredentialStore keyed by device serial, then refreshes the device by its database id.
     * Devices in other registration modes are skipped. DeviceCredentialStore.init runs earlier in
     * onCreate, before this is called.
     */
    private static void initDdnsDevices() {
        List<LocalDevice> devices = LocalDeviceManager.getInstance().getLocalDevices();
        for (LocalDevice device : devices) {
            if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                DeviceCredentialStore.getInstance().putUserName(device.getDeviceSerial(), device.getUserName());
                DeviceCredentialStore.getInstance().putPassword(
                        device.getDeviceSerial(), device.getPassword());
                LocalDeviceManager.getInstance().refreshDevice(device.getDbId());
            }
        }
    }
}
