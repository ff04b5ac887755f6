/*
 * Holds the camera, device, stream type and handler for voice talk, and forwards them to the
 * MediaTalkManager created in its constructor. setCamera passes the device pair and stream type,
 * setHandler passes the handler, and setPressed delegates the press state. playStage starts at
 * STOP_STAGE and enabled starts false.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;

public final class TalkHolder {

	public CameraInfoEx cameraInfo;
	private Context context;
	public Handler handler;
	public RealPlayerHelper.PlayStage playStage;
	public VoiceTalker talkController;
	public boolean enabled;

	public DeviceInfoEx deviceInfo;

	private AppManager talkManager;

	public int streamType;

	public TalkHolder(Context context) {
		this.talkManager = null;
		this.cameraInfo = null;
		this.context = null;
		this.playStage = RealPlayerHelper.PlayStage.STOP_STAGE;
		this.handler = null;
		this.enabled = false;
		this.talkController = null;
		this.deviceInfo = null;
		this.streamType = 0;
		this.context = context;
		this.talkManager = AppManager.getInstance();
		this.talkController = new MediaTalkManager(context);
	}

	public final void setCamera(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, int streamType) {
		this.cameraInfo = cameraInfo;
		this.deviceInfo = deviceInfo;
		this.streamType = streamType;
		this.talkController.setDevice(this.cameraInfo, this.deviceInfo);
		this.talkController.setStreamType(this.streamType);
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
		this.talkController.setHandler(handler);
	}

	public final void setPressed(boolean isPressed) {
		this.talkController.setPressed(isPressed);
	}
}
