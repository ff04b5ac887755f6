/*
 * A loading dialog opens on the main thread, the device's cameras are refreshed from the server on
 * a pool thread, then the dialog closes and one of two alerts follows: a failure message, or the
 * name, serial, channel and online state of the camera object given to the constructor. The
 * background step only reports success or failure; the alert reads its fields from the held
 * cameraInfo.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;

import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

/**
 * Loads a cloud camera's data again from the server and shows it (name, device serial, channel,
 * online state) in a dialog.
 */
public class CameraInfoLoadTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "CameraInfoLoadTask";
    private final Activity activity;
    private final DeviceInfoEx deviceInfo;
    private final CameraInfoEx cameraInfo;
    private LoadingDialog loadingDialog;

    public CameraInfoLoadTask(Activity activity, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
    }

    /** Runs the task on the thread pool. */
    public void startTask(Void... params) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Missing data counts as failure. With deviceInfo null but cameraInfo set, onPostExecute
        // shows the failure alert; with cameraInfo null it shows nothing.
        if (deviceInfo == null || cameraInfo == null) {
            return false;
        }
        try {
            // Any exception, not only IOException, is logged and turned into false, so the task
            // always reaches onPostExecute with a result.
            CameraMgtCtrl.refreshCamera(deviceInfo.getDeviceSerial());
            return true;
        } catch (Exception e) {
            LogUtil.debugLog(TAG, "refreshCamera failed: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        // The dialog is dismissed before the early returns, so it closes even when no alert
        // follows.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // No alert is built on an activity that is finishing.
        if (cameraInfo == null || activity.isFinishing()) {
            return;
        }
        // Boolean.TRUE.equals treats a null result the same as false.
        if (!Boolean.TRUE.equals(loaded)) {
            new AlertDialog.Builder(activity).setMessage("Failed to load camera data")
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        String text = cameraInfo.getName() + "\n" + cameraInfo.getDeviceSerial() + " / " + cameraInfo.getChannelNo()
                + "\n" + (cameraInfo.isOnline() ? "online" : "offline");
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
