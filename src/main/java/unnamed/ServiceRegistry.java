package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.videogo.util.ConnectionDetector;

/**
 * Registers the app-wide listeners on system services. Today: connectivity changes, which keep
 * the network type reported to the cloud ({@link AppInfo#netType}, {@link AppManager#netType})
 * current.
 */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    private Context context;
    private BroadcastReceiver networkReceiver;

    private ServiceRegistry() {
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (networkReceiver != null) {
            return;
        }
        this.context = context.getApplicationContext();
        updateNetworkType();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkType();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // only the system sends this broadcast
            this.context.registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(networkReceiver, filter);
        }
    }

    /** Called when the connection changes outside a broadcast (after login); re-reads the network type. */
    public void update(int connectionType) {
        updateNetworkType();
    }

    private void updateNetworkType() {
        String type = ConnectionDetector.getNetworkType(context);
        if (type == null) {
            type = "";
        }
        AppInfo.getInstance().netType = type;
        AppManager.getInstance().netType = type;
    }
}
