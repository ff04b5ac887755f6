package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Receives the outcome of an app version check. resultType: 1 optional update, 2 forced update,
 * -1/0/100/1000 no update or check failed.
 */
public interface VersionCheckListener {
    void onVersionCheckResult(int resultType, RemoteVersion version, boolean isAlertTip);
}
