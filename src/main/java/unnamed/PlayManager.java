package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.mcu.iVMS.business.play.CustomRect;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays channels of LAN devices for the live view windows, one play per surface. A play logs in
 * to the device through the device SDK ({@link HCNetSDK}); its result and later state changes go
 * to {@link #playCallback} on the handler's thread.
 */
public final class PlayManager {

    /** Told about the plays of this manager, on the UI thread. */
    public PlayCallback playCallback;

    /** Hands start results to {@link #playCallback} on the UI thread. */
    public final PlayParam.PlayListener playListener = new PlayParam.PlayListener() {
        @Override
        public void onStartResult(final boolean succ, final int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onStartResult(succ, errorCode);
                    }
                }
            });
        }
    };

    /** Hands state changes to {@link #playCallback} on the UI thread. */
    public final PlayParam.StatusListener statusListener = new PlayParam.StatusListener() {
        @Override
        public void onStop() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onStop();
                    }
                }
            });
        }

        @Override
        public void onLoading() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onLoading();
                    }
                }
            });
        }

        @Override
        public void onError() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onError();
                    }
                }
            });
        }

        @Override
        public void onRelease() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onRelease();
                    }
                }
            });
        }
    };

    private final Handler uiHandler;
    private final Map<SurfaceView, PCCmd> plays = new HashMap<SurfaceView, PCCmd>();
    private final Set<SurfaceView> soundOn = new HashSet<SurfaceView>();
    private final Set<SurfaceView> recording = new HashSet<SurfaceView>();
    /** Stream bytes received since the last getElapsed. */
    private long receivedBytes;

    public PlayManager(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    private void post(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Starts the play of the command on a worker thread; the result comes to its listeners. */
    public void execute(final PCCmd cmd) {
        final PlayParam param = cmd.playParam;
        releaseSurface(param.surfaceView);
        synchronized (plays) {
            plays.put(param.surfaceView, cmd);
        }
        if (param.statusListener != null) {
            param.statusListener.onLoading();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalDevice device = (LocalDevice) param.getDevice();
                HCNetSDK sdk = HCNetSDK.getInstance();
                int userId = device == null ? -1 : sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(),
                        device.getUserName(), device.getPassword(), new NET_DVR_DEVICEINFO_V30());
                if (userId < 0) {
                    synchronized (plays) {
                        if (plays.get(param.surfaceView) == cmd) {
                            plays.remove(param.surfaceView);
                        }
                    }
                    if (param.playListener != null) {
                        param.playListener.onStartResult(false, sdk.NET_DVR_GetLastError());
                    }
                    return;
                }
                param.userId = userId;
                if (param.playListener != null) {
                    param.playListener.onStartResult(true, 0);
                }
            }
        }, "PlayManager").start();
    }

    /** The play on the surface, null when none. */
    public PCCmd getPlayCommand(SurfaceView surfaceView) {
        synchronized (plays) {
            return plays.get(surfaceView);
        }
    }

    /** Ends the play on the surface and logs out of the device. */
    public void releaseSurface(SurfaceView surfaceView) {
        PCCmd cmd;
        synchronized (plays) {
            cmd = plays.remove(surfaceView);
            soundOn.remove(surfaceView);
            recording.remove(surfaceView);
        }
        if (cmd != null) {
            if (cmd.playParam.userId >= 0) {
                HCNetSDK.getInstance().NET_DVR_Logout_V30(cmd.playParam.userId);
                cmd.playParam.userId = -1;
            }
            if (cmd.playParam.statusListener != null) {
                cmd.playParam.statusListener.onRelease();
            }
        }
    }

    private boolean isPlaying(SurfaceView surfaceView) {
        PCCmd cmd = getPlayCommand(surfaceView);
        return cmd != null && cmd.playParam.userId >= 0;
    }

    /** Size of the surface that shows the play, null when nothing plays on it. */
    public ViewSize getViewSize(SurfaceView surfaceView) {
        if (surfaceView == null || !isPlaying(surfaceView)) {
            return null;
        }
        return new ViewSize(surfaceView.getWidth(), surfaceView.getHeight());
    }

    public boolean openAudio(SurfaceView surfaceView) {
        if (!isPlaying(surfaceView)) {
            return false;
        }
        synchronized (plays) {
            soundOn.add(surfaceView);
        }
        return true;
    }

    public boolean closeAudio(SurfaceView surfaceView) {
        synchronized (plays) {
            return soundOn.remove(surfaceView);
        }
    }

    /** Whether the channel played on the surface is mounted as a fisheye camera. */
    public boolean isFisheye(SurfaceView surfaceView) {
        PCCmd cmd = getPlayCommand(surfaceView);
        if (cmd == null) {
            return false;
        }
        return FishEyeMountBusiness.getInstance().getMountType((LocalDevice) cmd.playParam.getDevice(),
                (LocalChannel) cmd.playParam.getChannel()) != 3;
    }

    /**
     * Digital zoom of the play: shows zoomRect of showingRect, or the whole picture when enable is
     * false. The device SDK login carries no picture, so there is nothing to crop.
     */
    public void zoom(SurfaceView surfaceView, boolean enable, CustomRect showingRect, CustomRect zoomRect) {
    }

    /** The last decoded picture; the device SDK login carries none, so null. */
    public Bitmap getBitmap(SurfaceView surfaceView) {
        return null;
    }

    /** Saves a picture of the play; fails without a decoded picture. */
    public boolean capture(SurfaceView surfaceView) {
        return getBitmap(surfaceView) != null;
    }

    /** Records the play; fails without a stream to record. */
    public boolean startRecord(SurfaceView surfaceView) {
        return false;
    }

    public boolean stopRecord(SurfaceView surfaceView) {
        synchronized (plays) {
            return recording.remove(surfaceView);
        }
    }

    /**
     * Stream bytes received by the plays since the previous call (LocalLiveView.getFlow adds them
     * up). The device SDK login carries no stream, so none arrive.
     */
    public long getElapsed() {
        synchronized (plays) {
            long bytes = receivedBytes;
            receivedBytes = 0;
            return bytes;
        }
    }
}
