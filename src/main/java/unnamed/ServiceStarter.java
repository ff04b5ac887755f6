package unnamed;

import android.content.Context;

import com.videogo.androidpn.AndroidpnUtils;

/**
 * Starts the background services a signed-in user needs: the push service, when the account
 * has push enabled.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    public static void start(Context context) {
        if (AccountManager.getInstance().pushEnabled) {
            AndroidpnUtils.startPushService(context);
        }
    }
}
