package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

/**
 * Live view player of one cloud camera ({@link PreviewPlayer}): it is bound to a device and
 * camera, draws on a surface and reports its progress as Handler messages.
 */
public interface PreviewPlayerApi {

    /** Draws the picture through the fisheye surfaces instead of the plain surface. */
    void setCallback(FecSurfaceManager callback);

    /** Number of windows of the layout that shows the player, for the play report. */
    void setPreviewMode(int mode);

    void bindDevice(DeviceInfoEx device, CameraInfoEx camera);

    void setHandler(Handler handler);

    boolean isPreRealPlay();

    /** Marks the player as a background pre-play (no surface, no messages for a window). */
    void setPreRealPlay();

    boolean isSurfaceValid();

    void startPlay() throws BaseException;

    void stopPlay();

    /** Time shown in the picture, null when unknown. */
    Calendar getOsdTime();

    void startRecording(String dumpPath, String capturePath, Resources resources, int resId) throws BaseException;

    void stopRecording();

    boolean isHardDecoding();

    boolean captureToFile(String path, String thumbnail, Resources resources, int watermark) throws BaseException;

    Bitmap captureBitmap() throws BaseException;

    void setSoundEnabled(boolean enabled);

    boolean openSound();

    boolean closeSound();

    void setSurface(SurfaceHolder holder);

    /** The player is not used again. */
    void markStopped();

    /** How the stream reaches the phone (1-9, see PreviewPlayer.buildPlayTypeText). */
    int getPlayType();

    RealPlayReportInfo getReportInfo();

    int getRealPlayMode();

    String getPlayTypeDescription();

    /** Bytes received so far. */
    long getStreamFlow();

    boolean setDisplayRegion(boolean fullDisplay, CustomRect original, CustomRect current) throws BaseException;

    void markReportStart();

    void fillReportCodes(int playCode, int openCode);
}
