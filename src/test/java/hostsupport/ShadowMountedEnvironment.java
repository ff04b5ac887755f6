package hostsupport;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Host support for Robolectric: its external storage starts out removed; a phone's is mounted, and the app
 * keeps its snapshots and clips there (the saved files list nothing while it is not). This shadow reports it
 * mounted.
 */
@Implements(Environment.class)
public class ShadowMountedEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
