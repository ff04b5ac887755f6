package hostsupport;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Host support for Robolectric: its external storage starts out removed and without a size; a phone's is mounted,
 * and the app keeps its snapshots and clips there (the saved files list nothing while it is not) and shows its free
 * space. This shadow reports it mounted, with the size and free space of the host's disk under it.
 */
@Implements(Environment.class)
public class ShadowMountedEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static File getExternalStorageDirectory() {
        File dir = ShadowEnvironment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(dir, blocks(dir.getTotalSpace()), blocks(dir.getFreeSpace()), blocks(dir.getUsableSpace()));
        return dir;
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
