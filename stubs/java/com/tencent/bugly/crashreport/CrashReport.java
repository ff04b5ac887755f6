/* Stand-in for the crash-reporting SDK (the real one posts to an outside host): settings are kept, nothing is sent. */
package com.tencent.bugly.crashreport;

import android.content.Context;

/** Crash reporter set-up. The stand-in keeps the settings in memory and reports nothing. */
public final class CrashReport {

    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;
    private static UserStrategy strategy;

    private CrashReport() {
    }

    public static synchronized void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        CrashReport.strategy = strategy;
    }

    /** Per-app reporting options. */
    public static class UserStrategy {

        private final Context context;
        private boolean uploadProcess = true;
        private String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }
}
