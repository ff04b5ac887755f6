package unnamed;

import com.oblatix.stream.EZStreamClientManager;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.resp.UserConfig;

/**
 * Holds the signed-in user's cloud state: user info, user configuration, and the account API.
 */
public final class CloudManager {
    private static CloudManager instance;

    /** Account requests (password change and the other legacy calls). */
    public CloudApiClient accountApi;
    /** Signed-in user, null when signed out. */
    public UserInfo userInfo;
    /** Per-user switches sent by the cloud; defaults when none were fetched. */
    public UserConfig userConfig = new UserConfig();

    private CloudManager() {
        accountApi = CloudApiClient.getInstance();
    }

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Keeps the user in memory and in the settings. */
    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        AppSettings.USER_INFO.set(info);
    }

    /** Drops the stream tokens handed out to the players. */
    public void clearTokens() {
        EZStreamClientManager streamClient = AppManager.getInstance().getStreamClient();
        if (streamClient != null) {
            streamClient.setTokens(new String[0]);
        }
    }
}
