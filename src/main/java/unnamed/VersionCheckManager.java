/*
 * Keeps the latest RemoteVersion for the whole process in one lazily created instance.
 */
package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Keeps the latest app version the cloud reported.
 */
public final class VersionCheckManager {
    private static VersionCheckManager instance;

    private RemoteVersion version;

    private VersionCheckManager() {
    }

    public static synchronized VersionCheckManager getInstance() {
        if (instance == null) {
            instance = new VersionCheckManager();
        }
        return instance;
    }

    /**
     * Synchronized on the instance. Each save overwrites the last one, null included.
     */
    public synchronized void saveVersion(RemoteVersion version) {
        this.version = version;
    }
}
