/*
 * Declares what a recording player offers its screen: binding a device and camera, choosing device
 * or cloud files, starting, pausing, resuming, speeding up and stopping the play, capturing
 * pictures and clips, sound, surface and fisheye setup, and reports of stream flow and play info.
 * Progress reaches callers through the Handler that setHandler passes in.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.List;

/**
 * Player of the recordings of a cloud camera ({@link PlaybackPlayer}), from the device or from
 * the cloud; it reports its progress as Handler messages.
 */
public interface PlaybackControl {

    void setEventType(int eventType);

    void bindDevice(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int remoteChannelNo, DeviceInfoEx fallbackDeviceInfo);

    void setPlayFiles(RemotePlayBackFile playBackFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles);

    boolean isSurfaceValid();

    void setHandler(Handler handler);

    /**
     * startPlay, pausePlay and resumePlay may throw BaseException, so callers must handle a failed
     * start or a failed change of state.
     */
    void startPlay() throws BaseException;

    void setConvertPara(ConvertStreamPara convertPara);

    void stopPlay();

    void pausePlay() throws BaseException;

    void resumePlay() throws BaseException;

    boolean adjustPlaySpeed(float speed);

    Calendar getCurrentPlayTime();

    /**
     * Like captureToFile, this takes the target path and a separate picture path, plus a Resources
     * object and a resource id.
     */
    void startRecording(String recordPath, String bitmapPath, Resources resources, int resId) throws BaseException;

    void stopRecording();

    boolean captureToFile(String filePath, String thumbnailPath, Resources resources, int resId) throws BaseException;

    Bitmap captureBitmap() throws BaseException;

    void setAutoPlay(boolean autoPlay);

    boolean openSound();

    boolean closeSound();

    Object getSurface2();

    void setSurface(SurfaceHolder holder);

    void markStopped();

    int getPlayType();

    PlayBackReportInfo getReportInfo();

    String getPlayInfoText();

    int getPlayBackMode();

    long getStreamFlow();

    /**
     * Takes an enable flag and two rectangles, the original and the current one, and may throw
     * BaseException.
     */
    boolean adjustDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException;

    void markPlayStart();

    int getOsdTolerance();

    int fetchCloudDownloadPath(CloudFile cloudFile, String serial);

    void setFecSurfaceManager(FecSurfaceManager fecSurfaceManager);

    boolean isNetSdkPlayback();
}
