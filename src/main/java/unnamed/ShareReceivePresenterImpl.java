/*
 * Drives the received-shares screen: pages the share list from ShareApi into one list, accepts or
 * rejects single shares and refreshes the pending share count. Each request runs through
 * subscribeOnIo from BasePresenter, and results update shareList before the view is told.
 * Accepting also stores the shared device and its cameras in the local managers before the view
 * hears of success. After the last page and after each accept or reject, a count fetch posts a
 * ShareCountEvent on the EventBus.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public final class ShareReceivePresenterImpl extends BasePresenter implements ShareReceiveContract.ShareReceivePresenter {
    /**
     * Shares from all loaded pages; the same list object is handed to the view each time.
     */
    private List<ShareReceiveInfo> shareList;
    private ShareReceiveContract.ShareReceiveView view;
    /**
     * Index of the last requested page, starting at 0.
     */
    private int pageIndex;
    private ShareApi shareApi;

    public ShareReceivePresenterImpl(ShareReceiveContract.ShareReceiveView controlCloudView) {
        this.shareList = new ArrayList<>();
        this.pageIndex = 0;
        this.view = controlCloudView;
        this.shareApi = RetrofitFactory.getRetrofit().create(ShareApi.class);
    }

    @Override
    public final void loadShareList(final boolean refresh) {
        // A refresh restarts at page 0 and any other call asks for the next page of 100; onError
        // undoes the step, e.g. after pages 0 and 1 a failed load of page 2 sets the index back to
        // 1, so a retry asks for page 2 again.
        if (refresh) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        subscribeOnIo(shareApi.getShareReceiveList(pageIndex, 100), new Subscriber<ShareReceiveInfoResp>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                if (!refresh) {
                    pageIndex--;
                }
                view.showLoadError();
            }

            @Override
            public final void onNext(ShareReceiveInfoResp shareReceiveInfoResp) {
                List<ShareReceiveInfo> newList = shareReceiveInfoResp.shareInfos;
                // A refresh clears the list even when the new page is null; a later page with null
                // adds nothing.
                if (refresh) {
                    shareList.clear();
                    if (newList != null) {
                        shareList.addAll(newList);
                    }
                } else if (newList != null) {
                    shareList.addAll(newList);
                }
                // stop marks the last page; only then is the count fetched, and the view gets it
                // as loadEnd.
                if (shareReceiveInfoResp.stop) {
                    fetchShareCount();
                }
                view.showShareList(shareList, shareReceiveInfoResp.stop);
            }
        });
    }

    @Override
    public final void acceptShare(final ShareReceiveInfo info) {
        // A null item is ignored; otherwise a usage event is logged and the loading state shown.
        if (info != null) {
            OblatixLog.log(new LogEvent(130001));
            view.showLoading();
            // doOnNext runs before the subscriber's onNext for the same response, so the device
            // and cameras are stored before the view is told of success.
            subscribeOnIo(shareApi.acceptShare(info.getShareId()).doOnNext(new Action1() {
                @Override
                public final void call(Object o) {
                    ShareReceiveResp shareReceiveResp = (ShareReceiveResp) o;
                    if (shareReceiveResp != null) {
                        List<CameraItem> cameraInfos = shareReceiveResp.getCameraInfos();
                        DeviceItem deviceInfo = shareReceiveResp.getDeviceInfo();
                        // Without device info nothing is stored, yet onNext still removes the
                        // share and reports it accepted.
                        if (deviceInfo != null) {
                            List<CameraInfoEx> cameraInfoExes = new ArrayList<>();
                            if (cameraInfos != null) {
                                for (CameraItem cameraItem : cameraInfos) {
                                    cameraInfoExes.add(cameraItem.convToCameraInfo());
                                }
                            }
                            DeviceInfoEx deviceInfoEx = deviceInfo.convToDeviceInfo();
                            for (CameraInfoEx cameraInfoEx : cameraInfoExes) {
                                // Only cameras not yet known get the default group; known ones
                                // keep the group of the converted item.
                                if (CameraChannelManager.getInstance().getCamera(cameraInfoEx.getDeviceSerial(), cameraInfoEx.getChannelNo()) == null) {
                                    cameraInfoEx.groupId = CameraGroupEx.DEFAULT_GROUP;
                                }
                                if (CameraChannelManager.getInstance().addCamera(cameraInfoEx)) {
                                    LogUtil.infoLog("CameraManager", "addAddedCamera new:" + cameraInfoEx.getDeviceSerial());
                                }
                                // A connection entry is created only for channels numbered above 0
                                // that are online and not disabled.
                                if (cameraInfoEx.getChannelNo() > 0 && cameraInfoEx.isOnline() && !cameraInfoEx.isDisabled()) {
                                    CameraConnectionManager.create(new CameraConnectionInfo(cameraInfoEx)).local();
                                }
                            }
                            deviceInfoEx.ownerName = info.getOwner();
                            deviceInfoEx.setShared(true);
                            deviceInfoEx.updateStatus();
                            // The camera list is read after all adds, so it holds the new cameras
                            // plus any already stored for that serial.
                            deviceInfoEx.setCameraList(CameraChannelManager.getInstance().getCameraList(deviceInfoEx.getDeviceSerial()));
                            if (DeviceInfoManager.getInstance().getDeviceInfoEx(deviceInfoEx.getDeviceSerial()) == null) {
                                deviceInfoEx.groupId = CameraGroupEx.DEFAULT_GROUP;
                            }
                            DeviceInfoManager.getInstance().addDevice(deviceInfoEx, true);
                            // The new device's serial is marked for selection, and the posted
                            // event makes channel lists redraw.
                            AccountManager.getInstance().pendingSelection = deviceInfoEx.getDeviceSerial();
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                    }
                }
            }), new Subscriber<ShareReceiveResp>() {
                @Override
                public final void onCompleted() {
                }

                @Override
                public final void onError(Throwable e) {
                    // Only VideoGoNetSDKException errors show their result text; other errors just
                    // end the loading state.
                    view.hideLoading();
                    if (e instanceof VideoGoNetSDKException) {
                        view.showError(((VideoGoNetSDKException) e).getResultDes());
                    }
                }

                @Override
                public final void onNext(ShareReceiveResp shareReceiveResp) {
                    view.hideLoading();
                    // remove uses equals, so the share leaves the list only if info matches an
                    // element of shareList.
                    shareList.remove(info);
                    view.onShareAccepted(shareList);
                    fetchShareCount();
                }
            });
        }
    }

    @Override
    public final void rejectShare(final ShareReceiveInfo info) {
        // A null item is ignored; on success the share is removed locally, the view gets the new
        // list and the count is fetched again.
        if (info != null) {
            OblatixLog.log(new LogEvent(130002));
            subscribeOnIo(shareApi.rejectShare(info.getShareId()), new Subscriber() {
                @Override
                public final void onCompleted() {
                }

                @Override
                public final void onError(Throwable e) {
                    view.hideLoading();
                    if (e instanceof VideoGoNetSDKException) {
                        view.showError(((VideoGoNetSDKException) e).getResultDes());
                    }
                }

                @Override
                public final void onNext(Object result) {
                    view.hideLoading();
                    shareList.remove(info);
                    view.onShareRejected(shareList);
                    fetchShareCount();
                }
            });
        }
    }

    /**
     * Called with an empty parameter map; errors are dropped, so listeners keep the last count
     * posted.
     */
    public final void fetchShareCount() {
        subscribeOnIo(shareApi.getShareCount(new HashMap<String, String>()), new Subscriber<ShareCountResp>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
            }

            @Override
            public final void onNext(ShareCountResp shareCountResp) {
                int count = shareCountResp.count;
                EventBus.getDefault().post(new ShareCountEvent(count));
            }
        });
    }
}
