package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.channel.LocalChannel;

/**
 * One PTZ command for the LAN channel that plays on a surface, sent through the device SDK
 * session of that play. It runs on the PTZ queue of com.mcu.iVMS.base.loop.Invoker; the result
 * goes to the callback on the UI thread.
 */
public final class PtzCommand implements Runnable {

    /** Result of a PTZ command. */
    public interface ResultCallback {
        void onResult(int command, boolean isStop, boolean succ, int errorCode);
    }

    /** Device SDK PTZ codes for the window's commands 0 (auto scan), 1-8 (directions), 9-12. */
    private static final int[] SDK_COMMANDS = {
            29, // 0 auto scan (PAN_AUTO)
            21, // 1 up (TILT_UP)
            22, // 2 down (TILT_DOWN)
            23, // 3 left (PAN_LEFT)
            24, // 4 right (PAN_RIGHT)
            25, // 5 up left (UP_LEFT)
            27, // 6 down left (DOWN_LEFT)
            26, // 7 up right (UP_RIGHT)
            28, // 8 down right (DOWN_RIGHT)
            11, // 9 zoom in (ZOOM_IN)
            12, // 10 zoom out (ZOOM_OUT)
            13, // 11 focus near (FOCUS_NEAR)
            14, // 12 focus far (FOCUS_FAR)
    };
    /** Error when the surface has no logged-in play (device SDK "not logged in"). */
    private static final int ERROR_NOT_PLAYING = 3;
    /** Error for a command the device SDK has no code for (parameter error). */
    private static final int ERROR_BAD_COMMAND = 4;

    private final SurfaceView surfaceView;
    private final PlayManager playManager;
    private final boolean isStop;
    private final int command;
    /** PTZ speed chosen for the device (1-7). */
    private final int speed;
    private final ResultCallback callback;

    public PtzCommand(SurfaceView surfaceView, PlayManager playManager, boolean isStop, int command, int speed,
                      ResultCallback callback) {
        this.surfaceView = surfaceView;
        this.playManager = playManager;
        this.isStop = isStop;
        this.command = command;
        this.speed = speed;
        this.callback = callback;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public void run() {
        boolean succ = false;
        int errorCode;
        PCCmd play = playManager.getPlayCommand(surfaceView);
        if (play == null || play.playParam.userId < 0 || !(play.playParam.getChannel() instanceof LocalChannel)) {
            errorCode = ERROR_NOT_PLAYING;
        } else if (command < 0 || command >= SDK_COMMANDS.length) {
            errorCode = ERROR_BAD_COMMAND;
        } else {
            int channelNo = ((LocalChannel) play.playParam.getChannel()).getChannelNo();
            HCNetSDK sdk = HCNetSDK.getInstance();
            succ = sdk.NET_DVR_PTZControl_Other(play.playParam.userId, channelNo, SDK_COMMANDS[command], isStop ? 1 : 0);
            errorCode = succ ? 0 : sdk.NET_DVR_GetLastError();
        }
        if (!succ) {
            ErrorMessageHelper.getInstance().setLastError(errorCode);
        }
        final boolean result = succ;
        final int code = errorCode;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(command, isStop, result, code);
                }
            });
        }
    }
}
