/*
 * Runs a two-way voice session with one device through EZVoiceTalk. After setDevice, start builds
 * the session, binds it to the device serial and starts it. Setup failures are thrown. Failures
 * reported through the session listener go to the handler as message 114, with the error code in
 * arg1. Some error codes, and token requests, trigger restartTalk: it refreshes tokens on a
 * background pool and can then restart the same session. abort blocks further microphone, press
 * and restart work, and stop releases the session once.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZVoiceTalk;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.InnerException;
import com.videogo.report.PlayTimeInfo;
import com.videogo.report.voicetalk.VoiceTalkInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.List;

/**
 * 语音对讲管理器
 */
public final class MediaTalkManager implements VoiceTalker {

	private Context context;
	private PlayTimeInfo playTimeInfo;
	private AppManager talkManager;
	private CloudApiClient tokenManager;

	private CameraInfoEx cameraInfo;
	private DeviceInfoEx deviceInfo;

	private int streamType;
	private boolean pressed;
	private Handler handler;
	private boolean aborted;
	private boolean stopped;

	private EZVoiceTalk voiceTalk;
	/**
	 * Lets onError restart the session for a token-related code only once per instance.
	 */
	private boolean tokenRetried;

	private AudioManager audioManager;
	private EZVoiceTalk.OnVoiceTalkListener voiceTalkListener;
	private static boolean initialized = false;

	public MediaTalkManager(Context context) {

		this.cameraInfo = null;
		this.context = null;
		this.deviceInfo = null;
		this.handler = null;
		this.talkManager = null;
		this.pressed = false;
		this.voiceTalk = null;
		this.tokenManager = null;
		this.aborted = false;
		this.stopped = false;
		this.streamType = 0;
		this.tokenRetried = false;
		this.playTimeInfo = null;
		this.context = context;
		this.audioManager = (AudioManager)this.context.getSystemService("audio");
		this.talkManager = AppManager.getInstance();
		this.tokenManager = CloudApiClient.getInstance();
		this.playTimeInfo = new PlayTimeInfo();
		this.voiceTalkListener = new EZVoiceTalk.OnVoiceTalkListener() {
			public final boolean onError(EZVoiceTalk eZVoiceTalk, int detailErrorCode) {
				LogUtil.debugLog("MediaTalk", "onError detailErrorCode:" + detailErrorCode);
				int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
				LogUtil.debugLog("MediaTalk", "handleTalkFail:" + errorCode);
				switch (errorCode) {
				case 260007:
				case 260008:
				case 361017:
					// The first time one of these three codes occurs, tokens are refreshed and the
					// session restarted. Later occurrences fall through to default and are
					// reported.
					if (!tokenRetried) {
						restartTalk(true);
						tokenRetried = true;
						break;
					}
				default:
					notifyError(errorCode);
					break;
				}
				return true;
			}

			public final void onNeedToken(EZVoiceTalk eZVoiceTalk) {
				// Refreshes tokens only; the running session is not restarted.
				restartTalk(false);
			}
		};
	}

	public final void setDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
		this.cameraInfo = cameraInfo;
		this.deviceInfo = deviceInfo;
	}

	public final void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void abort() {
		LogUtil.infoLog("MediaTalk", "setAbort");
		this.aborted = true;
	}

	public final PlayTimeInfo getPlayTimeInfo() {
		return this.playTimeInfo;
	}

	public synchronized void stop() {
		// The stopped flag makes the statistics logging and release run once. voiceTalk stays
		// non-null afterwards, so a later start throws 400001.
		if (this.voiceTalk != null && !this.stopped) {
			this.voiceTalk.stopVoiceTalk();
			String statisticsJson = this.voiceTalk.getStatistics().getStatisticsJson();
			LogUtil.infoLog("MediaTalk", "stopVoiceTalk:" + statisticsJson);
			this.talkManager.bindVoiceTalk(this.voiceTalk, null);
			VoiceTalkInfo stats = new VoiceTalkInfo();
			String talkInfo = stats.buildRecord(statisticsJson);
			LogUtil.debugLog("MediaTalk", "对讲子表信息:" + talkInfo);
			OblatixLog.log(new String[]{talkInfo});
			this.voiceTalk.release();
			this.stopped = true;
		}
	}

	public final void setMicrophoneOpen(boolean isOpen) {
		if (this.voiceTalk != null && !this.aborted) {
			if (isOpen) {
				this.voiceTalk.openVoiceTalkMicrophone();
				LogUtil.infoLog("MediaTalk", "openVoiceTalkMicrophone");
			} else {
				this.voiceTalk.closeVoiceTalkMicrophone();
				LogUtil.infoLog("MediaTalk", "closeVoiceTalkMicrophone");
			}
		}

	}

	public final void setPressed(boolean isPressed) {
		if (this.deviceInfo != null && this.voiceTalk != null && !this.aborted) {
			// Press state is forwarded only when support_talk is 3 and the value changes; the log
			// line is written whenever the outer guard passes.
			if (this.deviceInfo.getSupportInt("support_talk") == 3 && this.pressed != isPressed) {
				this.pressed = isPressed;
				this.voiceTalk.updateVoiceTalkButtonPressStatus(this.pressed);
			}

			LogUtil.infoLog("MediaTalk", "setVoiceTalkStatus isPressed:" + this.pressed);
		}

	}

	public synchronized void start() throws BaseException {
		// Requires setDevice first, and allows one session per instance.
		if (this.deviceInfo == null || this.voiceTalk != null) {
			throw new InnerException("player is null", 400001);
		}
		if (!this.aborted) {

			// Recorded once per instance: startDelay = now - referenceTime, then referenceTime = now.
			// Example: referenceTime 1000, now 1500 gives startDelay 500 and referenceTime 1500.
			if (this.playTimeInfo.startDelay == 0L) {
				this.playTimeInfo.startDelay = System.currentTimeMillis() - this.playTimeInfo.referenceTime;
				this.playTimeInfo.referenceTime = System.currentTimeMillis();
			}

			// Refuses to start while talkManager already reports a session for this serial.
			if (this.talkManager.isVoiceTalking(this.deviceInfo.getDeviceSerial())) {
				throw new InnerException("startVoiceTalk isVoiceTalking", 400025);
			}

			InitParam param = this.deviceInfo.createInitParam(this.cameraInfo, 0, 15);
			this.voiceTalk = new EZVoiceTalk(this.talkManager.getStreamClient(), param);
			this.talkManager.bindVoiceTalk(this.voiceTalk, this.deviceInfo.getDeviceSerial());
			if (this.deviceInfo.getSupportInt("support_talk") == 3) {
				this.voiceTalk.updateVoiceTalkButtonPressStatus(this.pressed);
			}

			this.voiceTalk.setOnVoiceTalkListener(this.voiceTalkListener);
			LogUtil.debugLog("MediaTalk", "setDataSource:" + JsonUtils.toJson(param));
			EZVoiceTalk talk;
			AudioManager audio;
			boolean needSpeaker;
			// The speaker flag is true for VIS devices. For other devices it is true only when
			// support_talk is 1.
			if (this.deviceInfo != null && "VIS".equals(this.deviceInfo.deviceType)) {
				talk = this.voiceTalk;
				audio = this.audioManager;
				needSpeaker = "VIS".equals(this.deviceInfo.deviceType);
			} else {
				talk = this.voiceTalk;
				audio = this.audioManager;
				needSpeaker = this.deviceInfo.getSupportInt("support_talk") == 1;
			}

			int errorCode = talk.startVoiceTalk(audio, needSpeaker, null);
			// Result 8 does not throw. It schedules a token refresh and restart, and start returns
			// normally.
			if (errorCode == 8) {
				LogUtil.errorLog("MediaTalk", "startVoiceTalk errorCode : " + errorCode);
				this.restartTalk(true);
			} else if (errorCode != 0) {
				throw new EZStreamClientException("startVoiceTalk fail:" + errorCode, EZStreamClientException.convertErrorCode(errorCode));
			}

			LogUtil.debugLog("MediaTalk", this.deviceInfo.getDeviceSerial() + " startVoiceTalk");
		}
	}

	// 后台刷新令牌，需要时再重新开始对讲
	private void restartTalk(final boolean isRestart) {
		ThreadManager.getBackgroundPool().execute(new Runnable() {
			@Override
			public final void run() {
				if (!aborted) {
					// Tokens are cleared and fetched again, then pushed to the shared stream
					// client before any restart.
					tokenManager.clearTokens2();
					tokenManager.fetchTokens();
					List<String> tokens = tokenManager.getTokens();
					if (tokens != null && tokens.size() > 0) {
						String[] tokenArray = (String[]) tokens.toArray(new String[tokens.size()]);
						talkManager.getStreamClient().setTokens(tokenArray);

						// Restarts only when asked and when a session exists. A failed restart is
						// reported through the handler.
						if (isRestart && voiceTalk != null) {
							try {
								restartVoiceTalk();
							} catch (BaseException e) {
								e.printStackTrace();
								notifyError(e.getErrorCode());
							}
						}
					} else {
						int pendingCode = tokenManager.takePendingCount();
						// With no tokens, the pending code from takePendingCount is reported, or
						// 260008 when that code is 0.
						int errorCode = pendingCode != 0 ? pendingCode : 260008;
						notifyError(errorCode);
					}
				}
			}
		});
	}

	/**
	 * Synchronized with start and stop, so a background restart cannot interleave with them. It
	 * does nothing once the session is stopped or aborted.
	 */
	private synchronized void restartVoiceTalk() throws BaseException {
		if (this.voiceTalk != null && !this.aborted && !this.stopped) {
			this.voiceTalk.stopVoiceTalk();
			EZVoiceTalk talk;
			AudioManager audio;
			boolean needSpeaker;
			if (this.deviceInfo != null && "VIS".equals(this.deviceInfo.deviceType)) {
				talk = this.voiceTalk;
				audio = this.audioManager;
				needSpeaker = "VIS".equals(this.deviceInfo.deviceType);
			} else {
				talk = this.voiceTalk;
				audio = this.audioManager;
				needSpeaker = this.deviceInfo.getSupportInt("support_talk") == 1;
			}

			int errorCode = talk.startVoiceTalk(audio, needSpeaker, null);
			if (errorCode != 0) {
				throw new EZStreamClientException("startVoiceTalk fail:" + errorCode, EZStreamClientException.convertErrorCode(errorCode));
			}
		}
	}

	/**
	 * Errors are sent as message 114 with arg1 set to the code. Without a handler the error is
	 * only logged.
	 */
	private void notifyError(int errorCode) {
		Handler handler = this.handler;
		if (handler == null) {
			LogUtil.debugLog("MediaTalk", "sendMessage mHandler is null:114");
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 114;
			msg.arg1 = errorCode;
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}
	}
}
