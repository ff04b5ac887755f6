/*
 * Loads the account's own device list and then its shared device list from the cloud client, one
 * page at a time, and merges each page into the device and camera caches. Progress is reported
 * through EventBus. pageStatus, guarded by lock, coordinates callers: getAllCameraList and
 * getMoreCameraList set it to loading, and the fetch methods check for a stop request (10) before
 * and after each network call and drop back to idle when they see one. waitStop blocks until the
 * status is idle. When the own list reports its last page, onMyListDone chains into the shared
 * list. After the last shared page, onShareListDone recycles devices that did not come back.
 * Devices with a use count above 1 are queued in pendingDeviceIds and drained by a
 * MultiCameraInfoThread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class CameraListHelper {
    private static CameraListHelper instance = null;
    private CloudApiClient cameraRemoteClient = null;
    private CameraChannelManager deviceCache = null;
    private DeviceInfoManager deviceManager = null;
    // 0: idle, 1: loading, 10: stop requested
    private int pageStatus = 0;
    /**
     * Number of own-device pages already applied, which is also the index of the next page to
     * request; 0 marks the start of a full reload in mergeWithOldDevices.
     */
    private int myPageSize = 0;
    /**
     * Set once the last own page has been applied; with shareListDone it decides which list
     * getMoreCameraList continues.
     */
    private boolean myListDone = false;
    /**
     * Shared-list counterpart of myPageSize; onSharePageFetched reads it after the increment, so 1
     * there means the first shared page was just applied.
     */
    private int sharePageSize = 0;
    private boolean shareListDone = false;
    /**
     * The running MultiCameraInfoThread, or null; the worker loops only while this is non-null, so
     * clearCacheData nulling it ends the worker after its current item.
     */
    Thread executeThread = null;
    /**
     * IDs of devices awaiting multi-camera info; the list object is also the monitor shared by the
     * helper and the worker thread.
     */
    List<String> pendingDeviceIds = null;
    /**
     * Guards pageStatus; waitStop waits on it and setPageStatus notifies it.
     */
    private Object lock = new Object();

    private CameraListHelper() {
        this.cameraRemoteClient = CloudApiClient.getInstance();
        this.deviceCache = CameraChannelManager.getInstance();
        this.deviceManager = DeviceInfoManager.getInstance();
        this.pendingDeviceIds = new ArrayList();
    }

    public static CameraListHelper getInstance() {
        if (instance == null) {
            instance = new CameraListHelper();
        }
        return instance;
    }

    /**
     * Called by whichever thread finishes or honours a stop, often a pool thread; the notify wakes
     * a blocked waitStop so it rechecks the status.
     */
    void setPageStatus(int status) {
        LogUtil.debugLog("CameraListHelper", "setPageStatus pageStatus:" + this.pageStatus + " to " + status);
        synchronized (this.lock) {
            this.pageStatus = status;
            this.lock.notify();
        }
    }

    /**
     * If a load is running (1), this marks it 10 so the fetching thread returns at its next check
     * and sets 0, then waits on lock until the status is 0. An idle helper returns at once. An
     * interrupt is only printed and the wait resumes.
     */
    public final synchronized void waitStop() {
        synchronized (this.lock) {
            while (this.pageStatus != 0) {
                if (this.pageStatus == 1) {
                    this.pageStatus = 10;
                }
                if (!this.myListDone) {
                    LogUtil.debugLog("CameraListHelper", "stopStartPage wait stop, myPgeSize:" + this.myPageSize);
                } else if (!this.shareListDone) {
                    LogUtil.debugLog("CameraListHelper", "stopStartPage wait stop, sharePgeSize:" + this.sharePageSize);
                }
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restarts both lists from page 0. It stops any running load, saves the counters, resets them
     * and fetches the first own page on the calling thread; later pages follow on the background
     * pool. If that first request throws, the saved counters and done flags are put back so an
     * earlier partial list can still be continued, the status returns to idle, listeners are told,
     * and the exception is rethrown.
     */
    public final synchronized void getAllCameraList() throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListHelper", "getAllCameraList: my " + this.myPageSize + ", share " + this.sharePageSize);
        waitStop();
        boolean saveMyListDone = this.myListDone;
        int savedMyPageSize = this.myPageSize;
        this.myListDone = false;
        this.myPageSize = 0;
        boolean saveShareListDone = this.shareListDone;
        int saveShareListPageSize = this.sharePageSize;
        this.shareListDone = false;
        this.sharePageSize = 0;
        // Loading must be set before the fetch: the stop checks and submitMultiCameraInfo, which
        // starts a worker only at status 1, depend on it.
        setPageStatus(1);
        try {
            getMyCameraList(false);
        } catch (VideoGoNetSDKException e) {
            this.myListDone = saveMyListDone;
            this.myPageSize = savedMyPageSize;
            this.shareListDone = saveShareListDone;
            this.sharePageSize = saveShareListPageSize;
            setPageStatus(0);
            postUpdateDone();
            throw e;
        }
    }

    /**
     * Used when both lists are finished but lookups remain. It polls every 200 ms until the queue
     * size changes from the value read at entry, so it waits for one lookup to finish, not for all
     * of them.
     */
    private void waitMultiCameraDone() {
        if (!isAllCameraDone()) {
            int oldSize = this.pendingDeviceIds.size();
            while (oldSize == this.pendingDeviceIds.size()) {
                LogUtil.debugLog("CameraListHelper", "waitMultiCameraDone wait camera done");
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests one more page. With both lists finished it only waits for a pending lookup, and
     * while a load is running (status not 0) it does nothing. Otherwise it fetches the next own
     * page with loadmore true, which stops after that page, or, once the own list is done, the
     * next shared page, which keeps chaining until the end or a stop.
     */
    public final synchronized void getMoreCameraList() throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListHelper", "getMoreCameraList: my " + this.myPageSize + ", share " + this.sharePageSize);
        if (isMyAndShareDone()) {
            waitMultiCameraDone();
        } else if (this.pageStatus == 0) {
            if (!this.myListDone) {
                setPageStatus(1);
                try {
                    getMyCameraList(true);
                } catch (VideoGoNetSDKException e) {
                    setPageStatus(0);
                    postUpdateDone();
                    throw e;
                }
            } else if (!this.shareListDone) {
                setPageStatus(1);
                try {
                    getShareCameraList();
                } catch (VideoGoNetSDKException e2) {
                    setPageStatus(0);
                    postUpdateDone();
                    throw e2;
                }
            }
        }
    }

    /**
     * On the first own page (myPageSize 0) this snapshots the current devices into oldDeviceList
     * and marks the cache invalid. Each fetched device that is already known is replaced by the
     * existing object, updated in place and removed from the snapshot, so the snapshot ends up
     * holding only devices that were not returned. Example: old [A, B], page [A, C] gives [A (old
     * object, updated), C] and leaves [B]. With no snapshot, the page is returned unchanged.
     */
    private List<DeviceInfoEx> mergeWithOldDevices(List<DeviceInfoEx> deviceList) {
        if (this.myPageSize == 0) {
            this.deviceManager.oldDeviceList = new ArrayList(this.deviceManager.getDeviceList());
            this.deviceManager.setCacheValid(false);
        }
        List<DeviceInfoEx> oldDeviceList = this.deviceManager.oldDeviceList;
        if (oldDeviceList != null && oldDeviceList.size() > 0) {
            List<DeviceInfoEx> mergeList = new ArrayList();
            for (DeviceInfoEx newDevice : deviceList) {
                DeviceInfoEx oldDevice = this.deviceManager.getDeviceInfoEx(newDevice.getDeviceId());
                if (oldDevice != null) {
                    // A reused device with use count of 1 or less has its camera cache dropped
                    // before the update.
                    if (oldDevice.getUseCount() <= 1) {
                        oldDevice.clearUseCount();
                        this.deviceCache.removeCameraCache(oldDevice.getDeviceId());
                    }
                    oldDevice.updateFrom(newDevice);
                    oldDeviceList.remove(oldDevice);
                    newDevice = oldDevice;
                }
                mergeList.add(newDevice);
            }
            deviceList = mergeList;
        }
        return deviceList;
    }

    /**
     * Marks the own list complete and drops alarm entries whose camera is no longer in the channel
     * cache; a broadcast is sent only if something was removed and a context exists. It then
     * starts the shared list on the same thread. A failure of that first shared page is only
     * printed, followed by an update-done event and idle status.
     */
    private void onMyListDone() {
        this.myListDone = true;
        LogUtil.debugLog("CameraListHelper", "分页获取设备完成");
        AlarmLogManager alarmMgr = AlarmLogManager.getInstance();
        Context appContext = AccountManager.getInstance().context;
        boolean needSendBroadCast = false;
        if (alarmMgr.alarmList.size() > 0) {
            int i = 0;
            // After a removal, i-- cancels the i++ so the entry that shifted into slot i is
            // checked. Example: for [x, y] with x removed, y moves to 0, i goes to -1 and then
            // back to 0.
            while (i < alarmMgr.alarmList.size()) {
                if (CameraChannelManager.getInstance().getCamera(alarmMgr.alarmList.get(i).deviceSerial, alarmMgr.alarmList.get(i).channelNo) == null) {
                    alarmMgr.alarmList.remove(i);
                    i--;
                    needSendBroadCast = true;
                }
                i++;
            }
        }
        if (alarmMgr.detectorAlarmList.size() > 0) {
            // Same pattern: index-- followed by the loop's increment rechecks the shifted entry.
            for (int index = 0; index < alarmMgr.detectorAlarmList.size(); index++) {
                if (CameraChannelManager.getInstance().getCamera(alarmMgr.detectorAlarmList.get(index).deviceSerial, alarmMgr.detectorAlarmList.get(index).channelNo) == null) {
                    alarmMgr.detectorAlarmList.remove(index);
                    index--;
                    needSendBroadCast = true;
                }
            }
        }
        if (appContext != null && needSendBroadCast) {
            Intent intent = new Intent();
            intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
            appContext.sendBroadcast(intent);
        }
        // Stays loading (1) through the shared fetch that follows on this thread, so a reload or
        // more-request waits for it or stops it; listeners already see the own list as finished.
        EventBus.getDefault().post(new MyDeviceDoneEvent());
        try {
            getShareCameraList();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            postUpdateDone();
            setPageStatus(0);
        }
    }

    /**
     * Fetches the own page at index myPageSize. A stop (10) is honoured at three points: before
     * the request, after the response is saved (the page is persisted but not merged or counted,
     * so the same index is fetched again later), and after the page is applied. Then the last page
     * goes to onMyListDone; loadmore sets idle and posts UpdateDeviceDoneEvent(false); otherwise
     * the next page is scheduled on the pool with status still 1. Request errors propagate.
     */
    void getMyCameraList(boolean loadmore) throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListHelper", "getMyCameraList:" + this.myPageSize);
        if (this.pageStatus == 10) {
            setPageStatus(0);
            LogUtil.debugLog("CameraListHelper", "getMyCameraList restart1:" + this.myPageSize);
            return;
        }
        List<CameraInfoEx> cameraList = new ArrayList();
        List<DeviceInfoEx> deviceList = new ArrayList();
        // A true result is handled as the last page.
        boolean noMoreData = this.cameraRemoteClient.loadCamerasAndDevices("", this.myPageSize, cameraList, deviceList);
        StringBuilder sb = new StringBuilder();
        for (DeviceInfoEx deviceInfo : deviceList) {
            sb.append(deviceInfo.getDescription() + "\n");
        }
        LogUtil.debugLog("CameraListHelper", "deviceList:" + sb.toString());
        DeviceRemoteService.saveDevicesAndCameras(cameraList, deviceList);
        if (this.pageStatus == 10) {
            setPageStatus(0);
            LogUtil.debugLog("CameraListHelper", "getMyCameraList restart2:" + this.myPageSize);
            return;
        }
        // Merging must precede the cache updates so updateDeviceList receives the reused device
        // objects.
        deviceList = mergeWithOldDevices(deviceList);
        this.deviceCache.saveCameras(cameraList);
        this.deviceManager.updateDeviceList(deviceList);
        submitMultiCameraInfo(deviceList);
        this.myPageSize++;
        LogUtil.debugLog("CameraListHelper", "getMyCameraList get:" + this.myPageSize);
        if (this.pageStatus == 10) {
            setPageStatus(0);
            LogUtil.debugLog("CameraListHelper", "getMyCameraList restart3:" + this.myPageSize);
        } else if (noMoreData) {
            onMyListDone();
        } else if (loadmore) {
            setPageStatus(0);
            EventBus.getDefault().post(new UpdateDeviceDoneEvent(false));
        } else {
            ThreadManager.getBackgroundPool().execute(new RetryMyListTask(this));
        }
    }

    /**
     * sharePageSize is already incremented here. Only when the first shared page held fewer than
     * 10 devices is the next page fetched on this thread, with errors reset to idle and rethrown.
     * For any later page, or a first page of 10 or more, the fetch moves to the background pool,
     * where errors are printed, the status is set to idle and listeners are told. Example: a first
     * page of 4 fetches inline, a first page of 12 goes to the pool.
     */
    private void onSharePageFetched(List<DeviceInfoEx> deviceList) throws VideoGoNetSDKException {
        if (this.sharePageSize != 1 || deviceList.size() >= 10) {
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                public final void run() {
                    try {
                        // Posted before each further fetch so listeners can show the page just
                        // applied.
                        EventBus.getDefault().post(new UpdateDeviceListEvent());
                        CameraListHelper.this.getShareCameraList();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        CameraListHelper.this.setPageStatus(0);
                        CameraListHelper.this.postUpdateDone();
                    }
                }
            });
            return;
        }
        try {
            EventBus.getDefault().post(new UpdateDeviceListEvent());
            getShareCameraList();
        } catch (VideoGoNetSDKException e) {
            postUpdateDone();
            setPageStatus(0);
            throw e;
        }
    }

    /**
     * Runs after the last shared page. Devices left in the snapshot were returned by neither list;
     * they are recycled and compacted, their camera cache is dropped when use count exceeds 1, and
     * they are handed to updateDeviceCache. The snapshot is then cleared and nulled so later
     * merges leave pages unchanged. The done flag in the event is true only if the own list also
     * finished; CameraDoneEvent follows only with no lookups pending.
     */
    private void onShareListDone() {
        DeviceInfoManager.recycleDevices(this.deviceManager.oldDeviceList);
        DeviceInfoManager.compactDevices(this.deviceManager.oldDeviceList);
        DeviceInfoManager deviceInfoManager = this.deviceManager;
        if (deviceInfoManager.oldDeviceList != null) {
            for (DeviceInfoEx oldDevice : deviceInfoManager.oldDeviceList) {
                if (oldDevice.getUseCount() > 1) {
                    oldDevice.clearUseCount();
                    CameraChannelManager.getInstance().removeCameraCache(oldDevice.getDeviceId());
                }
            }
            deviceInfoManager.updateDeviceCache(new ArrayList(deviceInfoManager.oldDeviceList), true);
            LogUtil.debugLog("DeviceManager", "mOldDeviceList.clear");
            deviceInfoManager.oldDeviceList.clear();
            deviceInfoManager.oldDeviceList = null;
        }
        this.shareListDone = true;
        setPageStatus(0);
        LogUtil.debugLog("CameraListHelper", "分页获取分享设备完成");
        EventBus.getDefault().post(new UpdateDeviceDoneEvent(this.myListDone && this.shareListDone));
        if (isAllCameraDone()) {
            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
        }
    }

    /**
     * Works like getMyCameraList for shared pages, with the same three stop checks. After merging,
     * the camera cache of every device on the page is dropped before the new cameras are saved.
     * Each device is then refreshed one by one through updateDevice before the counter advances
     * and the page is dispatched.
     */
    private void getShareCameraList() throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListHelper", "getShareCameraList:" + this.sharePageSize);
        if (this.pageStatus == 10) {
            setPageStatus(0);
            LogUtil.debugLog("CameraListHelper", "getShareCameraList restart1:" + this.sharePageSize);
            return;
        }
        List<CameraInfoEx> cameraList = new ArrayList();
        List xmlDevices = new ArrayList();
        boolean noMoreData = this.cameraRemoteClient.loadShareCameras(this.sharePageSize, cameraList, xmlDevices);
        DeviceRemoteService.saveDevicesAndCameras(cameraList, xmlDevices);
        if (this.pageStatus == 10) {
            setPageStatus(0);
            LogUtil.debugLog("CameraListHelper", "getShareCameraList restart2:" + this.sharePageSize);
            return;
        }
        xmlDevices = mergeWithOldDevices(xmlDevices);
        for (int i = 0; i < xmlDevices.size(); i++) {
            CameraChannelManager.getInstance().removeCameraCache(((DeviceInfoEx) xmlDevices.get(i)).getDeviceId());
        }
        this.deviceCache.saveCameras(cameraList);
        this.deviceManager.updateDeviceList(xmlDevices);
        int nextIndex = 0;
        while (true) {
            int requestIndex = nextIndex;
            if (requestIndex < xmlDevices.size()) {
                DeviceRemoteService.updateDevice((DeviceInfoEx) xmlDevices.get(requestIndex));
                nextIndex = requestIndex + 1;
            } else {
                this.sharePageSize++;
                LogUtil.debugLog("CameraListHelper", "getShareCameraList get:" + this.sharePageSize);
                if (this.pageStatus == 10) {
                    setPageStatus(0);
                    LogUtil.debugLog("CameraListHelper", "getShareCameraList restart3:" + this.sharePageSize);
                    return;
                } else if (noMoreData) {
                    onShareListDone();
                    return;
                } else {
                    onSharePageFetched(xmlDevices);
                    return;
                }
            }
        }
    }

    /**
     * Queues each non-null device with use count above 1 once, comparing IDs case-insensitively,
     * and marks it loading. A worker starts only if the queue is non-empty, none is running, and
     * the status is loading. While a stop is pending (10), queued IDs wait for a later call.
     */
    private void submitMultiCameraInfo(List<DeviceInfoEx> deviceList) {
        for (DeviceInfoEx deviceInfo : deviceList) {
            if (deviceInfo != null && deviceInfo.getUseCount() > 1) {
                synchronized (this.pendingDeviceIds) {
                    boolean isContain = false;
                    for (String deviceID : this.pendingDeviceIds) {
                        if (deviceID.equalsIgnoreCase(deviceInfo.getDeviceId())) {
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        deviceInfo.setCameraState(true, 0);
                        deviceInfo.loadState = 2;
                        deviceInfo.setLoadingFlag(true);
                        this.pendingDeviceIds.add(deviceInfo.getDeviceId());
                        LogUtil.debugLog("CameraListHelper",
                                "submitGetMultiCameraInfoList submit deviceID:" + deviceInfo.getDeviceId() + ", size:" + this.pendingDeviceIds.size());
                    }
                }
            }
        }
        if (this.pendingDeviceIds.size() > 0 && this.executeThread == null && this.pageStatus == 1) {
            this.executeThread = new MultiCameraInfoThread(this);
            this.executeThread.start();
        }
    }

    /**
     * Nulling executeThread makes the worker leave its loop. Every queued device is marked failed
     * with code 400031 and not loading, the queue is emptied, and both lists restart from page 0
     * at idle.
     */
    public final synchronized void clearCacheData() {
        this.executeThread = null;
        LogUtil.debugLog("CameraListHelper", "clearExecuteDevice size:" + this.pendingDeviceIds.size());
        synchronized (this.pendingDeviceIds) {
            for (String deviceID : this.pendingDeviceIds) {
                DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceID);
                if (deviceInfo != null) {
                    deviceInfo.setCameraState(false, 400031);
                    deviceInfo.setLoadingFlag(false);
                    deviceInfo.errorCode = 400031;
                }
            }
            this.pendingDeviceIds.clear();
        }
        this.myListDone = false;
        this.myPageSize = 0;
        this.shareListDone = false;
        this.sharePageSize = 0;
        setPageStatus(0);
        LogUtil.debugLog("CameraListHelper", "clearCacheData");
    }

    private boolean isMyAndShareDone() {
        return this.myListDone && this.shareListDone;
    }

    /**
     * True only when both lists are finished and no lookups remain; gates CameraDoneEvent.
     */
    final boolean isAllCameraDone() {
        return this.myListDone && this.shareListDone && this.pendingDeviceIds.size() == 0;
    }

    /**
     * Used on failure paths; the event's flag is true only if both lists finished.
     */
    final void postUpdateDone() {
        EventBus.getDefault().post(new UpdateDeviceDoneEvent(isMyAndShareDone()));
        if (isAllCameraDone()) {
            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
        }
    }
}
