/* Stand-in for the STUN client library (native in the real app): init/fini calls succeed and are remembered. */
package com.hik.stunclient;

/** Singleton STUN client. */
public final class StunClient {

    private static StunClient instance;

    private boolean crashReportInitialized;
    private boolean initialized;

    private StunClient() {
    }

    public static synchronized StunClient getInstance() {
        if (instance == null) {
            instance = new StunClient();
        }
        return instance;
    }

    /** The library's own crash reporting; nothing is reported anywhere. */
    public synchronized void initCrashReport() {
        crashReportInitialized = true;
    }

    public synchronized int stunInit() {
        initialized = true;
        return 0;
    }

    public synchronized int stunFinit() {
        initialized = false;
        return 0;
    }
}
