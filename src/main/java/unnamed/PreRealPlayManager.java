package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

/**
 * One play session of a cloud camera: a {@link PreviewPlayer} bound to a device and one of its
 * cameras, with the surface it draws on and the handler that gets its messages (102 playing,
 * 103 failed, 124-126 progress, ...). Live view windows and the background pre-play
 * (PreRealPlayHelper) each hold their own session; RealPlayerHelper runs the blocking calls.
 */
public class PreRealPlayManager {

    /** How the window that plays the session is laid out. */
    public final class PlayConfig {
        private int windowCount;
        private int playingWindowCount;
        private boolean autoPause;

        /** Number of windows in the layout, written to the play report. */
        public void setPlayMode(int windowCount) {
            this.windowCount = windowCount;
            player.setPreviewMode(windowCount);
        }

        /** Windows in the layout and how many of them play. */
        public void setPlayWindow(int windowCount, int playingWindowCount) {
            this.windowCount = windowCount;
            this.playingWindowCount = playingWindowCount;
        }

        /** The sound of the session is paused while the window is not the active one. */
        public void setAutoPause(boolean autoPause) {
            this.autoPause = autoPause;
        }
    }

    /** The phone's network when the session was made. */
    public static final class ClientInfo {
        /** ConnectivityManager network type, -1 without a network. */
        public int netType = -1;
    }

    /** Start and stop times of the session. */
    public static final class Statistics {
        public long startTime;
        public long stopTime;

        public void stop() {
            stopTime = System.currentTimeMillis();
        }
    }

    public DeviceInfoEx deviceInfo;
    public CameraInfoEx cameraInfo;
    /** Draws the fisheye surfaces; null unless the device is a fisheye camera. */
    public final FecSurfaceManager fisheyeController;
    public final PlayConfig playConfig = new PlayConfig();
    public final ClientInfo clientInfo = new ClientInfo();

    private final PreviewPlayer player;
    private final Statistics statistics = new Statistics();
    private Handler handler;

    /** A background pre-play session (normal preview mode, no fisheye). */
    public PreRealPlayManager(Application application) {
        this(application, 0, false);
    }

    /**
     * @param mode preview mode of the player: 0 normal, 1 live, 2 LAN, 3 through the device SDK
     */
    public PreRealPlayManager(Context context, int mode, boolean fisheye) {
        player = new PreviewPlayer(context, mode);
        fisheyeController = fisheye ? new FecSurfaceManager() : null;
        if (fisheyeController != null) {
            player.setCallback(fisheyeController);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        if (network != null && network.isConnected()) {
            clientInfo.netType = network.getType();
        }
    }

    /** The device and camera the session plays. */
    public void setPlayInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        player.bindDevice(deviceInfo, cameraInfo);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        player.setHandler(handler);
    }

    public Handler getHandler() {
        return handler;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        player.setSurface(holder);
    }

    /** Marks the session as a background pre-play. */
    public void setPreRealPlay() {
        player.setPreRealPlay();
    }

    /** Blocks until the stream starts; the result also comes to the handler. */
    public void startPlay() throws BaseException {
        statistics.startTime = System.currentTimeMillis();
        statistics.stopTime = 0;
        player.startPlay();
    }

    public void stopPlay() {
        player.stopPlay();
    }

    /** The session is not used again. */
    public void release() {
        player.markStopped();
    }

    public void pause() {
        player.closeSound();
    }

    public void resume() {
        player.openSound();
    }

    public Bitmap captureBitmap() throws BaseException {
        return player.captureBitmap();
    }

    public void startRecording(String path, String thumbnailPath, Resources resources, int watermarkRes) throws BaseException {
        player.startRecording(path, thumbnailPath, resources, watermarkRes);
    }

    public void stopRecording() {
        player.stopRecording();
    }

    /** Bytes received so far. */
    public long getStreamFlow() {
        return player.getStreamFlow();
    }

    /** Shows the part current of original (digital zoom), or the whole picture when full is false. */
    public void setDisplayRegion(boolean full, CustomRect original, CustomRect current) throws BaseException {
        player.setDisplayRegion(full, original, current);
    }

    /** How the stream reaches the phone (PreviewPlayer play type: 1 LAN direct ... 9). */
    public int getStreamMode() {
        return player.getPlayType();
    }

    /** The stream mode as text. */
    public String getStreamInfo() {
        return player.getPlayTypeDescription();
    }

    public Statistics getStatistics() {
        return statistics;
    }
}
