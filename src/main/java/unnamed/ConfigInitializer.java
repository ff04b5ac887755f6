package unnamed;

import android.content.Context;
import android.os.Build;

import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Client statistics: a record of the mobile client is saved to a file when the user signs out
 * and reported to the cloud by the next login's tasks.
 */
public final class ConfigInitializer {
    private static ConfigInitializer instance;

    private final File statFile;

    private ConfigInitializer(Context context) {
        statFile = new File(context.getApplicationContext().getFilesDir(), "mobile_stat.txt");
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigInitializer(context);
        }
    }

    /** The initializer; {@link #init(Context)} must have run. */
    public static synchronized ConfigInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ConfigInitializer.init not called");
        }
        return instance;
    }

    /** Appends one record of this client (time, model, OS, app version, network) to the file. */
    public synchronized void saveMobileStatData() throws IOException {
        AppInfo appInfo = AppInfo.getInstance();
        FileWriter writer = new FileWriter(statFile, true);
        try {
            writer.write(System.currentTimeMillis() + "," + Build.MODEL + "," + appInfo.osVersion + ","
                    + appInfo.clientVersion + "," + appInfo.netType + "\n");
        } finally {
            writer.close();
        }
    }

    /**
     * Reports the client's data when records are waiting, then drops them. Nothing is sent
     * when there are none.
     */
    public synchronized void reportStatData() throws VideoGoNetSDKException {
        if (!statFile.exists() || statFile.length() == 0) {
            return;
        }
        CloudApiClient.getInstance().reportData(new DataReport());
        statFile.delete();
    }
}
