/*
 * Starts and stops a preview stream per device serial, keeping at most one PreRealPlayManager per
 * serial in a map. startPreRealPlay filters out unsuitable devices, picks a camera with
 * pickCamera, registers a new manager and hands it to RealPlayerHelper. stopPreRealPlay stops that
 * manager's statistics and stream, then removes it so the serial can be started again.
 * startCachedPreRealPlays runs the same create-and-start step on a background thread from locally
 * cached connection records. The start and stop paths share the helper's own lock, while the media
 * player map and the enabled-flag map each lock on themselves.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.oblatix.player.EZMediaPlayer;
import com.hik.CASClient.CASClientCallback;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Cached Real Play/Preview Helper
 */
public final class PreRealPlayHelper {

    /**
     * Created on the first call to the synchronized getInstance; the Application passed on any
     * later call is ignored.
     */
    private static PreRealPlayHelper  instance           = null;

    private Application                      application        = null;
    private RealPlayerHelper                 realPlayerHelper   = null;

    /**
     * Maps each serial to its manager. createPreRealPlayMgr never replaces an existing entry, so
     * there is at most one manager per serial. The start and stop paths touch this map while
     * holding the helper's lock.
     */
    private HashMap<String, PreRealPlayManager> preRealPlayMgrs = null;
    /**
     * Maps each serial to its media player; setPreMediaPlayer releases the player it replaces.
     */
    private HashMap<String, EZMediaPlayer>      preMediaPlayers = null;
    private HashMap<String, CASClientCallback>  casCallbacks    = null;
    /**
     * A serial with no entry counts as enabled.
     */
    private HashMap<String, Boolean>            playEnabledFlags = null;

	private DeviceInfoManager networkHelper;

	private PreRealPlayHelper(Application application) {
        this.application = application;
        this.realPlayerHelper = RealPlayerHelper.getInstance(this.application);
        this.networkHelper = DeviceInfoManager.getInstance();
        this.preRealPlayMgrs = new HashMap<String, PreRealPlayManager>();
        this.preMediaPlayers = new HashMap<String, EZMediaPlayer>();
        this.casCallbacks = new HashMap<String, CASClientCallback>();
        this.playEnabledFlags = new HashMap<String, Boolean>();
    }

    public static synchronized PreRealPlayHelper getInstance(Application application) {
        if (instance == null) {
            instance = new PreRealPlayHelper(application);
        }
        return instance;
    }

	private PreRealPlayManager getPreRealPlayMgr(String serial) {
		return preRealPlayMgrs.get(serial);
	}

	/**
	 * Returns false for a null or empty serial without a map lookup, and false when no manager is
	 * registered for the serial.
	 */
	public final boolean hasPreRealPlayMgr(String serial) {
        if (TextUtils.isEmpty(serial) || getPreRealPlayMgr(serial) == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of a manager when the serial already has one; both start paths take
     * that as already started and stop. Otherwise the new manager is registered in the map before
     * it is returned.
     */
    private PreRealPlayManager createPreRealPlayMgr(String serial) {
        if (preRealPlayMgrs.get(serial) != null) {
            return null;
        }
        PreRealPlayManager mgr;
        mgr = new PreRealPlayManager(application);
        preRealPlayMgrs.put(serial, mgr);
        LogUtil.debugLog("PreRealPlayHelper", serial + " createPreRealPlayMgr:" + preRealPlayMgrs.size());
        return mgr;
    }

	/**
	 * Any earlier player for the serial is released before the new one is stored. Passing null
	 * only releases and removes the current player.
	 */
	public final void setPreMediaPlayer(String serial, EZMediaPlayer mediaPlayer) {
        synchronized (preMediaPlayers) {
            EZMediaPlayer oldPlayer = preMediaPlayers.remove(serial);
            if (oldPlayer != null) {
                oldPlayer.release();
                LogUtil.debugLog("PreRealPlayHelper", serial + " setPreMediaPlayer remove:" + preMediaPlayers.size());
            }
            if (mediaPlayer != null) {
                preMediaPlayers.put(serial, mediaPlayer);
                LogUtil.debugLog("PreRealPlayHelper", serial + " setPreMediaPlayer put:" + preMediaPlayers.size());
            }
        }
	}

	public final boolean isPlayEnabled(String serial) {
		synchronized (playEnabledFlags) {
			Boolean playEnabled = playEnabledFlags.get(serial);
			// A missing flag defaults to true: isPlayEnabled("X") stays true until
			// setPlayEnabled("X", false) is called.
			return playEnabled == null || playEnabled.booleanValue();
		}
	}

	public final void setPlayEnabled(String serial, boolean playEnabled) {
		synchronized (playEnabledFlags) {
			playEnabledFlags.remove(serial);
			playEnabledFlags.put(serial, Boolean.valueOf(playEnabled));
		}
	}

	/**
	 * Walks the cameras in list order and considers only those that are online and not disabled;
	 * deviceInfo must be non-null. For a device whose category is not 1, the first such camera is
	 * returned. For category 1, a camera is returned at once when a non-null sub device has the
	 * same channel number; otherwise the last usable camera seen is returned, or null if none is
	 * usable. Example: cameras on channels 1 and 2 are both usable and only channel 2 has a sub
	 * device, so channel 1 is remembered and channel 2 is returned.
	 */
	public static CameraInfoEx pickCamera(DeviceInfoEx deviceInfo) {
		List<CameraInfoEx> cameraInfos = deviceInfo.getCameraInfoList();
		if (cameraInfos == null)
			return null;
		CameraInfoEx cameraInfo = null;
		for (Iterator<CameraInfoEx> localIterator = cameraInfos.iterator();
				localIterator.hasNext();) {
			CameraInfoEx camInfo = localIterator.next();
			if ((camInfo.isOnline() == true) && camInfo.isDisabled() != true) {
				if (deviceInfo.getDeviceCategory() != 1) 
					return camInfo;
				int channelNo = camInfo.getChannelNo();
				boolean channelOnline = false;
				if (deviceInfo.subDeviceList != null) {
					for (int i = 0; i < deviceInfo.subDeviceList.size();) {
						DeviceInfoEx devInfo = deviceInfo.subDeviceList.get(i);
						if ((devInfo != null) && (devInfo.getChannelNo() == channelNo)) {
							channelOnline = true;
							break;
						}
				        i++;
					}
				}
                if (channelOnline) 
                    return camInfo;
                // no matching sub device: remember the last usable camera
                cameraInfo = camInfo;
			}
		}
        return cameraInfo;
	}

    /**
     * Synchronized on the helper, the same lock the background task takes, so checking and
     * creating the manager for a serial cannot interleave with stopPreRealPlay or a cached start.
     */
    public final synchronized void startPreRealPlay(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null || !deviceInfo.isOnline() 
        	|| deviceInfo.getPreRealPlaySupport() == 0
        	|| deviceInfo.preRealPlayDisabled
        	|| deviceInfo.blockState == 1)
        {
            return;
        }

        // 探测当前设备下面正常在线的通道(独立设备选第一个通道,N+1设备选与当前通道号对应的分设备)中的一个正常通道，
        // 调用开始取流接口，开始播放
        CameraInfoEx cameraInfo = pickCamera(deviceInfo);
        if (cameraInfo == null) {
            return;
        }
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay:" + deviceInfo.getDeviceSerial() 
        		+ "/" + cameraInfo.getChannelNo());
        // A second start for a serial that already has a manager ends here, so no second stream is
        // started for it.
        PreRealPlayManager realPlayerManager = createPreRealPlayMgr(deviceInfo.getDeviceSerial());
        if(null == realPlayerManager) {
            LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay realPlayerManager is exist:" + getPreRealPlayMgr(deviceInfo.getDeviceSerial()));
            return;
        }
        realPlayerManager.setPlayInfo(cameraInfo, deviceInfo);
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay realPlayerManager:" + realPlayerManager);
        realPlayerHelper.startRealPlay(realPlayerManager, null, true);
    }

	/**
	 * A device reporting support 0, or a serial with no manager, returns with nothing stopped.
	 * Unlike the start path, this does not check whether the device is online.
	 */
	public final synchronized void stopPreRealPlay(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null || deviceInfo.getPreRealPlaySupport() == 0) {
            return;
        }

        PreRealPlayManager realPlayerManager = getPreRealPlayMgr(deviceInfo.getDeviceSerial());
        if (realPlayerManager == null) {
            return;
        }
        // Statistics stop before the report is logged and before the stream stops. The report text
        // is empty when the manager lacks device or camera info.
        realPlayerManager.getStatistics().stop();
        LogUtil.debugLog("PreRealPlayHelper", 
        		"预操作报告：" + (realPlayerManager.deviceInfo == null 
        			|| realPlayerManager.cameraInfo == null ? "" : realPlayerManager.deviceInfo.getDeviceSerial() + "/" + realPlayerManager.cameraInfo.getChannelNo()  
        					+ " 客户端和设备网络类型：" + realPlayerManager.clientInfo.netType
        					+ "|" + realPlayerManager.deviceInfo.getNetType()
        					+ " 取流方式："+ realPlayerManager.getStreamMode()));
        LogUtil.debugLog("PreRealPlayHelper", "stopPreRealPlay:" 
        		+ deviceInfo.getDeviceSerial() + " realPlayerManager:" + realPlayerManager);
        realPlayerHelper.stopRealPlay(realPlayerManager, true);
        String serial = deviceInfo.getDeviceSerial();
        // Removing the manager lets a later startPreRealPlay for this serial create a new one.
        preRealPlayMgrs.remove(serial);
        LogUtil.debugLog("PreRealPlayHelper", serial + " removePreRealPlayMgr:" + preRealPlayMgrs.size());
    }

    /** Starts pre real play for the locally cached device connection info on a background thread. */
    public final synchronized void startCachedPreRealPlays() {
        // The method only queues the task, so its synchronized modifier covers just the
        // submission. The task takes the same lock again for each manager it creates.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                // Each cached device record is rebuilt as a DeviceInfoEx marked online (status 1),
                // with its CAS, device, local, command and VTM addresses and ports copied over.
                // Unlike startPreRealPlay, no support, disabled or block checks run on this path.
                List<DeviceConnectionInfo> cachedInfos = (List<DeviceConnectionInfo>) (List) DeviceConnectionManager.getInstance().local();
                for (DeviceConnectionInfo devInfo : cachedInfos) {
                    DeviceInfoEx deviceInfo = new DeviceInfoEx();
                    deviceInfo.setDeviceSerial(devInfo.getDeviceSerial());
                    deviceInfo.setOnlineStatus(1);
                    deviceInfo.supportChannelNum = devInfo.getSupportChannelNum();
                    deviceInfo.setCasIp(devInfo.getCasIp());
                    deviceInfo.setCasPort(devInfo.getCasPort());
                    deviceInfo.setDeviceIp(devInfo.getDeviceIp());
                    deviceInfo.setDevicePort(devInfo.getDevicePort());
                    deviceInfo.setLocalIp(devInfo.getLocalIp());
                    deviceInfo.setLocalPort(devInfo.getLocalPort());

                    deviceInfo.setCmdPort(devInfo.getCmdPort());
                    deviceInfo.setLocalCmdPort(devInfo.getLocalCmdPort());
                    deviceInfo.setVtmIp(devInfo.getVtmIp());
                    deviceInfo.vtmPort = devInfo.getVtmPort();

                    // Stored as a one-field JSON string: a supportP2p value of 1 gives
                    // {"support_p2p_mode":"1"}.
                    deviceInfo.setSupportExt("{\"support_p2p_mode\":\"" + devInfo.getSupportP2p() + "\"}");

                    // Each cached camera overwrites cameraInfo, so only the last one in the list
                    // is used. A device with no cached cameras is skipped.
                    CameraInfoEx cameraInfo = null;
                    List<CameraConnectionInfo> cachedCameraInfos = (List<CameraConnectionInfo>) (List) CameraConnectionManager.getInstance(devInfo.getDeviceSerial()).local();
                    for (CameraConnectionInfo camInfo : cachedCameraInfos) {
                        cameraInfo = new CameraInfoEx();
                        cameraInfo.setCameraId(camInfo.getCameraId());
                        cameraInfo.setDeviceSerial(camInfo.getDeviceSerial());
                        cameraInfo.setChannelNo(camInfo.getChannelNo());
                        cameraInfo.streamBizUrl = camInfo.getStreamBizUrl();
                    }

                    if (cameraInfo != null) {
                        LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay:" + deviceInfo.getDeviceSerial() 
                        		+ "/" + cameraInfo.getChannelNo());
                        // The helper lock is held only while the manager is created and started,
                        // as in startPreRealPlay, so the two paths cannot both create a manager
                        // for one serial.
                        synchronized (PreRealPlayHelper.this) {
                            PreRealPlayManager realPlayerManager = createPreRealPlayMgr(deviceInfo.getDeviceSerial());
                            if(null == realPlayerManager) {
                                LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager is exist:" + getPreRealPlayMgr(deviceInfo.getDeviceSerial()));
                                // Moves on to the next cached device; leaving the synchronized
                                // block this way releases the lock.
                                continue;
                            }
                            realPlayerManager.setPlayInfo(cameraInfo, deviceInfo);
                            LogUtil.debugLog("PreRealPlayHelper", "startCachePreRealPlay realPlayerManager:" + realPlayerManager);
                            realPlayerHelper.startRealPlay(realPlayerManager, null, true);
                        }
                    }
                }
            }
        });
    }
}
