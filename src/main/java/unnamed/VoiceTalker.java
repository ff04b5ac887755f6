/*
 * Contract for a voice-talk controller: set the device, stream type and handler, then start. While
 * running, the controller toggles the microphone and press state, and it ends with stop or abort.
 * start may throw BaseException.
 */
package unnamed;

import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.PlayTimeInfo;

/**
 * 语音对讲管理接口
 */
public interface VoiceTalker {

	void setDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);

	void setStreamType(int i);

	void setHandler(Handler handler);

	void abort();

	PlayTimeInfo getPlayTimeInfo();

	void stop();

	void setMicrophoneOpen(boolean isOpen);

	void setPressed(boolean isPressed);

	void start() throws BaseException;
}
