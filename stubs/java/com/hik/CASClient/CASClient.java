/* Stand-in for the CAS (cloud access service) client (native in the real app): init/fini only. */
package com.hik.CASClient;

/** Singleton client; the app only creates it and finalises it on exit. */
public final class CASClient {

    private static CASClient instance;

    private boolean initialized = true;

    private CASClient() {
    }

    public static synchronized CASClient getInstance() {
        if (instance == null) {
            instance = new CASClient();
        }
        return instance;
    }

    /** Finalises the library; always succeeds. */
    public synchronized boolean finiLib() {
        initialized = false;
        return true;
    }
}
