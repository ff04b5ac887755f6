package unnamed;

import android.view.SurfaceView;

/**
 * What {@link PlayManager} needs to play one channel: the surface, the device and channel, and
 * the listeners that get the result and the later state changes of the play.
 */
public abstract class PlayParam {

    /** Gets the result of starting the play. */
    public interface PlayListener {
        /** errorCode is the device SDK error when succ is false. */
        void onStartResult(boolean succ, int errorCode);
    }

    /** Gets the state changes after the start. */
    public interface StatusListener {
        void onStop();

        void onLoading();

        void onError();

        void onRelease();
    }

    public final SurfaceView surfaceView;
    public final PlayListener playListener;
    public StatusListener statusListener;
    /** Device SDK session of the play, -1 before the login. */
    public int userId = -1;

    protected PlayParam(SurfaceView surfaceView, PlayListener playListener) {
        this.surfaceView = surfaceView;
        this.playListener = playListener;
    }

    public abstract Object getDevice();

    public abstract Object getChannel();

    /** A command can be sent to the device once the play has logged in. */
    public boolean checkCommand(int commandType, int commandValue) {
        return userId >= 0 && getDevice() != null && getChannel() != null;
    }
}
