package unnamed;

/**
 * Registration mode (IP/domain, DDNS...) new local devices are added with.
 */
public final class RegModeManager {
    private static RegModeManager instance;

    private int regMode;

    private RegModeManager() {
    }

    public static synchronized RegModeManager getInstance() {
        if (instance == null) {
            instance = new RegModeManager();
        }
        return instance;
    }

    public synchronized void setRegMode(int regMode) {
        this.regMode = regMode;
    }
}
