package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.RealPlayCallBack;
import com.mcu.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.mcu.iVMS.business.play.CustomRect;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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
    /** The record file each recording surface writes its stream into. */
    private final Map<SurfaceView, OutputStream> recording = new HashMap<SurfaceView, OutputStream>();
    /** Per playing surface: its real play handle and PlayM4 decoding port. */
    private final Map<SurfaceView, int[]> streams = new HashMap<SurfaceView, int[]>();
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
                boolean current;
                synchronized (plays) {
                    current = plays.get(param.surfaceView) == cmd;
                    if (current) {
                        param.userId = userId;
                    }
                }
                if (!current) {
                    sdk.NET_DVR_Logout_V30(userId);
                    return;
                }
                startStream(param.surfaceView, userId, ((LocalChannel) param.getChannel()).getChannelNo());
                boolean failed;
                synchronized (plays) {
                    current = plays.get(param.surfaceView) == cmd;
                    failed = current && !streams.containsKey(param.surfaceView);
                    if (failed) {
                        plays.remove(param.surfaceView);
                        param.userId = -1;
                    }
                }
                if (failed) {
                    int error = sdk.NET_DVR_GetLastError();
                    sdk.NET_DVR_Logout_V30(userId);
                    if (param.playListener != null) {
                        param.playListener.onStartResult(false, error);
                    }
                    return;
                }
                if (current && param.playListener != null) {
                    param.playListener.onStartResult(true, 0);
                }
            }
        }, "PlayManager").start();
    }

    /** Starts the device's stream of the channel and decodes it with PlayM4 for the surface. */
    private void startStream(final SurfaceView surfaceView, int userId, int channel) {
        final int port = Player.getInstance().getPort();
        int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(userId, channel, new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int realHandle, int dataType, byte[] buffer, int size) {
                Player.getInstance().inputData(port, buffer, size);
                synchronized (plays) {
                    receivedBytes += size;
                    OutputStream record = recording.get(surfaceView);
                    if (record != null) {
                        try {
                            record.write(buffer, 0, size);
                        } catch (IOException e) {
                            LogUtil.errorLog("PlayManager", "record write failed: " + e);
                        }
                    }
                }
            }
        });
        if (handle < 0) {
            Player.getInstance().freePort(port);
            return;
        }
        synchronized (plays) {
            PCCmd current = plays.get(surfaceView);
            if (current != null && current.playParam.userId == userId) {
                streams.put(surfaceView, new int[] {handle, port});
                return;
            }
        }
        HCNetSDK.getInstance().NET_DVR_StopRealPlay(handle);
        Player.getInstance().freePort(port);
    }

    /** A new file for the play on the surface in the saved files' folder of the day, as a cloud window's. */
    private File mediaFile(SurfaceView surfaceView, String dirName, String suffix) {
        File dir = new File(RealPlayerHelper.mediaDir(dirName));
        PCCmd cmd = getPlayCommand(surfaceView);
        LocalChannel channel = (LocalChannel) cmd.playParam.getChannel();
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, channel.getDeviceSerial() + "_" + channel.getChannelNo() + "_" + time + suffix);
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
        int[] stream;
        synchronized (plays) {
            cmd = plays.remove(surfaceView);
            soundOn.remove(surfaceView);
            closeRecord(recording.remove(surfaceView));
            stream = streams.remove(surfaceView);
        }
        if (stream != null) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(stream[0]);
            Player.getInstance().freePort(stream[1]);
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

    /** The last decoded picture, null when nothing plays or no picture came yet. */
    public Bitmap getBitmap(SurfaceView surfaceView) {
        byte[] jpeg = getJpeg(surfaceView);
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private byte[] getJpeg(SurfaceView surfaceView) {
        int[] stream;
        synchronized (plays) {
            stream = streams.get(surfaceView);
        }
        byte[] buffer = new byte[1024 * 1024];
        Player.MPInteger size = new Player.MPInteger();
        if (stream == null || !Player.getInstance().getJPEG(stream[1], buffer, buffer.length, size)) {
            return null;
        }
        byte[] jpeg = new byte[size.value];
        System.arraycopy(buffer, 0, jpeg, 0, size.value);
        return jpeg;
    }

    /** Saves the current picture as a JPEG in the saved files; its path goes to the handler (109). */
    public boolean capture(SurfaceView surfaceView) {
        if (!isPlaying(surfaceView)) {
            return false;
        }
        File file = mediaFile(surfaceView, "Pictures", ".jpg");
        if (!saveJpeg(surfaceView, file)) {
            return false;
        }
        DatabaseUtil.addImage(AccountManager.getInstance().context, 0, file.getPath(), file.getPath());
        if (uiHandler != null) {
            uiHandler.obtainMessage(109, file.getPath()).sendToTarget();
        }
        return true;
    }

    /**
     * Writes the stream of the play into a file in the saved files, the current picture beside it
     * as its thumbnail; its path goes to the handler (107).
     */
    public boolean startRecord(SurfaceView surfaceView) {
        if (!isPlaying(surfaceView)) {
            return false;
        }
        File file = mediaFile(surfaceView, "Records", ".mp4");
        File thumbnail = new File(file.getPath().replace(".mp4", ".jpg"));
        try {
            synchronized (plays) {
                closeRecord(recording.put(surfaceView, new FileOutputStream(file)));
            }
        } catch (IOException e) {
            return false;
        }
        saveJpeg(surfaceView, thumbnail);
        DatabaseUtil.addImage(AccountManager.getInstance().context, 1, file.getPath(), thumbnail.getPath());
        if (uiHandler != null) {
            uiHandler.obtainMessage(107, file.getPath()).sendToTarget();
        }
        return true;
    }

    /** Writes the current picture of the play into the file; false when there is none or it can't be written. */
    private boolean saveJpeg(SurfaceView surfaceView, File file) {
        byte[] jpeg = getJpeg(surfaceView);
        if (jpeg == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public boolean stopRecord(SurfaceView surfaceView) {
        OutputStream record;
        synchronized (plays) {
            record = recording.remove(surfaceView);
        }
        closeRecord(record);
        return record != null;
    }

    private static void closeRecord(OutputStream record) {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                LogUtil.errorLog("PlayManager", "record close failed: " + e);
            }
        }
    }

    /**
     * Stream bytes received by the plays since the previous call (LocalLiveView.getFlow adds them
     * up).
     */
    public long getElapsed() {
        synchronized (plays) {
            long bytes = receivedBytes;
            receivedBytes = 0;
            return bytes;
        }
    }
}
