/*
 * Builds the mixed list of headers and entries shown on the camera list, and turns user actions on
 * that list into screen launches or background device calls. getChannelItems reads devices, memory
 * channels and favorites and lays them out in a fixed section order. The loading and update
 * methods run a DeviceRemoteService call on a worker thread through an RxJava Observable composed
 * with Utils.applySchedulers. Their subscribers then call back into the held view object, choosing
 * the call from the login state and how many local and cloud devices the managers now hold. The
 * remaining methods put a device id or channel list into an Intent and start an activity from the
 * stored context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragmentContact;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialog;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.mcu.PeopleFu.R;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class CameraListPresenter extends BasePresenter
    implements CardChannelFragmentContact.View2 {

  /**
   * The context serves string lookups and activity launches, and the error handlers cast it to
   * Activity, so it must be an Activity whenever a session error arrives.
   */
  public CameraListPresenter(CardChannelFragmentContact.Presenter view, Context context){
    super();
    this.view = view;
    this.context = context;
  }
  /**
   * Package-private because LoadCompleteCallback reaches it through the presenter; every UI
   * reaction in this class goes through it.
   */
  CardChannelFragmentContact.Presenter view;
  private Context context;
  /**
   * Sections come in a fixed order. The recent header and a single RecentDeviceInfo placeholder
   * appear only when there are both devices and memory channels; favorites come next, then the
   * device header and every device. Example: 3 devices, 0 memory channels and 2 favorites give
   * favorites header, 2 groups, device header and 3 devices, 7 items in all. With no devices the
   * result is empty, whatever favorites or memory channels exist.
   */
  @Override public List<Object> getChannelItems(){
    final List<Object> result=new ArrayList<>();
    List<IDeviceInfo> devices = CameraListUtils.getDeviceList();
    List<MemoryChannel> memRecords = CameraListUtils.getMemoryChannels(AccountHolder.getInstance().getAccount());
    if(devices.size() > 0
        && memRecords.size() > 0) {
      addHeader(result,context.getString(R.string.recent_live));
      result.add(new RecentDeviceInfo());
    }
    addCollectionSection(devices, result);
    if (devices.size()>0) {
      addHeader(result, context.getString(com.mcu.iVMS.R.string.my_device));
      result.addAll(devices);
    }
    return result;
  }
  @Override public void showNoDevice(){
    // The task runs on the shared thread pool alongside the network load below; its
    // LoadCompleteCallback updates the view on its own, whatever the load's outcome.
    new SimpleAsyncTask(new LoadCompleteCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    // When the account is not logged in the source emits nothing at all, so none of the subscriber
    // methods below run.
    Observable observable = Observable.unsafeCreate(new Observable.OnSubscribe() {
      @Override public void call(Object o){
        Subscriber subscriber = (Subscriber) o;
        AccountManager.getInstance();
        if(AccountManager.isLoggedIn()) {
          try {
            DeviceRemoteService.getInstance().loadDevices();
            subscriber.onNext(null);
            subscriber.onCompleted();
          } catch (VideoGoNetSDKException e) {
            subscriber.onError(e);
            subscriber.onCompleted();
          }
        }
      }
    })
      .compose(Utils.applySchedulers());
    // On success onNext runs before onCompleted, so the empty-list refresh happens before the
    // share count is requested.
    observable.subscribe(new Subscriber<Object>() {
        @Override
        public void onCompleted() {
          // The share count is requested with an empty parameter map, and only after a successful
          // load; ShareCountSubscriber turns the reply into an event.
          Observable shareCountObservable = RetrofitFactory.getRetrofit()
              .create(ShareApi.class)
              .getShareCount(new HashMap<String, String>())
              .compose(Utils.applySchedulers());
          shareCountObservable.subscribe(new ShareCountSubscriber(
              CameraListPresenter.this
            ));
        }

        @Override public void onError(Throwable e) {
          // The view gets startPreview on every failure, before the error code is examined.
          view.startPreview();
          // Errors that are not VideoGoNetSDKException keep code 0, which reaches the generic
          // failure toast showing 0.
          int errorCode = 0;
          if(e instanceof VideoGoNetSDKException) {
            VideoGoNetSDKException tempException = (VideoGoNetSDKException) e;
            errorCode = tempException.getErrorCode();
          }

          // React to the server error code
          if(errorCode == 99997) {
            ActivityUtils.handleSessionException((Activity) context);
          } else if(errorCode == 106002) {
            ActivityUtils.goToHardwareVerify(context, (Bundle) null);
          } else {
            if(errorCode == 400012) {
              Utils.showToast(context, R.string.getlist_fail_becauseof_network);
            } else {
              Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
            }
          }

          List<LocalDevice> list = LocalDeviceManager.getInstance().getLocalDevices();
          List<DeviceInfoEx> list2 = DeviceInfoManager.getInstance().getDeviceList();
          // Resources are released only when neither local nor cloud devices are held after the
          // failed load.
          if(list.size() == 0 && list2.size() == 0) {
            view.releaseResources();
          }
        }

        @Override
        public void onNext(Object o) {
          List<LocalDevice> list = LocalDeviceManager.getInstance().getLocalDevices();
          List<DeviceInfoEx> list2 = DeviceInfoManager.getInstance().getDeviceList();
          // A successful load that still leaves both lists empty triggers refreshData.
          if(list.size() == 0 && list2.size() == 0) {
            view.refreshData();
          }
        }
      });

  }
  /**
   * Fetches more cloud devices only when logged in and at least one cloud device is already held,
   * passing the current count, so with 20 held it calls loadMoreDevices(20). Otherwise it goes
   * straight to selectAll.
   */
  @Override public void showLoading(){
    AccountManager.getInstance();
    if (AccountManager.isLoggedIn()&& DeviceInfoManager.getInstance().getDeviceList().size()!=0) {
      Observable observable = Observable.unsafeCreate(new Observable.OnSubscribe() {
        @Override public void call(Object o){
          Subscriber subscriber = (Subscriber) o;
          try {
            DeviceRemoteService.getInstance().loadMoreDevices(DeviceInfoManager.getInstance().getDeviceList().size());
            subscriber.onNext(null);
            subscriber.onCompleted();
          } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            // Here no onCompleted follows a failure, so the empty onCompleted below is reached
            // only on success.
            subscriber.onError(e);
          }
        }
      })
        .compose(Utils.applySchedulers());
      observable.subscribe(
          new Subscriber<Object>() {
            @Override public void onCompleted(){

            }

            @Override public void onError(Throwable e){
              int errorCode = 0;
              if(e instanceof VideoGoNetSDKException) {
                VideoGoNetSDKException tempException = (VideoGoNetSDKException) e;
                errorCode = tempException.getErrorCode();
              }

              // React to the server error code
              if(errorCode == 99997) {
                ActivityUtils.handleSessionException((Activity) context);
              } else if(errorCode == 106002) {
                ActivityUtils.goToHardwareVerify(context, (Bundle) null);
              } else {
                if(errorCode == 400012) {
                  Utils.showToast(context, R.string.getlist_fail_becauseof_network);
                } else {
                  Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
                }
              }
            }

            // The view is updated only on success; failures show a toast or run session or
            // verification handling and leave the view as it is.
            @Override public void onNext(Object o){
              view.selectAll();
            }
          });
    } else {
      this.view.selectAll();
    }
  }
  /**
   * Skipped while the view is all-selected or in edit mode. Otherwise, when logged in, needRefresh
   * leads to clearSelection and no devices of either kind lead to refreshData. When logged out
   * with local devices, needRefresh chooses clearSelection and its absence stopPreview. When
   * logged out with none, it calls loadDevices.
   */
  @Override public void hideLoading(){
    if (!this.view.isAllSelected()&& !this.view.isEditMode()) {
      List<LocalDevice> localDeviceList = LocalDeviceManager.getInstance().getLocalDevices();
      List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceList();
      AccountManager.getInstance();
      if(AccountManager.isLoggedIn()) {
        if(AccountManager.getInstance().needRefresh) {
          this.view.clearSelection();
        } else if(cloudDeviceList.size() == 0 && localDeviceList.size() == 0) {
          this.view.refreshData();
        }
      } else if(localDeviceList.size() > 0) {
        if(AccountManager.getInstance().needRefresh) {
          this.view.clearSelection();
        } else {
          this.view.stopPreview();
        }
      } else {
        this.view.loadDevices();
      }
      // Cleared after each pass that gets past the guard, so one refresh request causes
      // clearSelection at most once.
      AccountManager.getInstance().needRefresh = false;
    }
  }
  /**
   * Opens VerifyUserOneActivity for the device, using the same id extra key as the other device
   * screens.
   */
  @Override public void showMessage(String deviceId){
    Intent intent = new Intent(this.context, VerifyUserOneActivity.class);
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
    this.context.startActivity(intent);
  }
  /**
   * When logged in, the view refreshes only if cloud devices, local devices and favorites are all
   * empty. When logged out, cloud devices are ignored and only local devices plus favorites count:
   * 0 local and 1 favorite give 1, so selectAll then stopPreview; 0 and 0 give loadDevices.
   */
  @Override public void refreshComplete(){
    final ArrayList<DeviceGroup> cameras = FavoriteManager.getInstance().getFavorites();
    ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
    List<DeviceInfoEx> cloudDevices = DeviceInfoManager.getInstance().getDeviceList();
    AccountManager.getInstance();
    if(AccountManager.isLoggedIn()) {
      if(cloudDevices.size() == 0 && localDevices.size() == 0 
          && cameras.size() == 0) {
        this.view.refreshData();
      } else {
        this.view.clearSelectedChannels();
        this.view.selectAll();
      }
    } else {
      int deviceCount = localDevices.size();
      deviceCount += cameras.size();
      if(deviceCount > 0) {
        this.view.selectAll();
        this.view.stopPreview();
      } else {
        this.view.loadDevices();
      }
    }
  }
  /**
   * The settings screen is chosen by priority: local devices first, then device type "pyronix",
   * then user mode 2 for the guest screen, then shared against owned devices.
   */
  @Override public void showDevice(IDeviceInfo deviceInfo){
    OblatixLog.log(new LogEvent(100011));
    if(deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
      LocalDevice localDevice = (LocalDevice) deviceInfo;
      // The local device travels through a static setter, not the Intent, so it has to be set
      // before the activity starts.
      AddDeiceHomeActivity.setLocalDevice(localDevice);
      RegModeManager regModeManager = RegModeManager.getInstance();
      // The registration mode is set to IP_DOMAIN before the add screen opens with action key 1.
      DeviceConstant.REG_MODE_TYPE_ENUM registerMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
      int modeValue = registerMode.getModeValue();
      regModeManager.setRegMode(modeValue);
      Intent intent = new Intent(this.context, AddDeiceHomeActivity.class);
      intent.putExtra("device_action_key", 1);
      this.context.startActivity(intent);
    } else if(deviceInfo.getDeviceType().equals("pyronix")) {
      Intent intent = new Intent(this.context, PyronixSetting.class);
      String deviceId = deviceInfo.getDeviceId();
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
      this.context.startActivity(intent);
    } else if(AppSettings.userMode.get().intValue() == 2) {
      Intent intent = new Intent(this.context, GuestSettingActivity.class);
      String deviceId = deviceInfo.getDeviceId();
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
      this.context.startActivity(intent);
    } else if(AppSettings.userMode.get().intValue() != 2) {
      boolean isSharedDevice = deviceInfo.isShared();
      if(isSharedDevice) {
        Intent intent = new Intent(this.context, ShareDeviceSettingActivity.class);
        String deviceId = deviceInfo.getDeviceId();
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        this.context.startActivity(intent);
      } else {
        Intent intent = new Intent(this.context, DeviceSettingActivity.class);
        String deviceId = deviceInfo.getDeviceId();
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        this.context.startActivity(intent);
      }
    }
  }
  /**
   * Marks the device modified and calls selectAll at once. It then sends the manager's
   * DeviceInfoEx with the same id to the server on a worker thread and calls selectAll again on
   * success.
   */
  @Override public void addDevice(IDeviceInfo deviceInfo){
    deviceInfo.markModified();
    this.view.selectAll();
    Observable observable = Observable.unsafeCreate(new Observable.OnSubscribe() {
      @Override public void call(Object o){
        Subscriber subscriber = (Subscriber) o;
        try {
          DeviceRemoteService.updateDevice(
            DeviceInfoManager.getInstance().getDeviceInfoEx(deviceInfo.getDeviceId())
          );
          subscriber.onNext(null);
          subscriber.onCompleted();
        } catch (VideoGoNetSDKException e) {
          subscriber.onError(e);
          subscriber.onCompleted();
        }
      }
    })
      .compose(Utils.applySchedulers());
    observable.subscribe(new Subscriber<Object>() {
        @Override
        public void onCompleted() {
          CameraListPresenter.this.view.selectAll();
        }

        // Failures are reported to the user.
        @Override public void onError(Throwable e) {
          int errorCode = 0;
          if(e instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
          }
          // This path has no 106002 branch, so that code gets the generic failure toast here.
          if(errorCode == 99997) {
            ActivityUtils.handleSessionException((Activity) context);
          } else if(errorCode == 400012) {
            Utils.showToast(context, R.string.getlist_fail_becauseof_network);
          } else {
            Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
          }
        }

        @Override
        public void onNext(Object o) {
        }
      });
  }
  /**
   * Opens favorite settings for the group, identified by its id.
   */
  @Override public void showCardState(DeviceGroup group){
    Intent intent = new Intent(this.context, FavoriteSettingActivity.class);
    intent.putExtra("favorite_id", group.id);
    this.context.startActivity(intent);
  }
  /**
   * Both live-view launchers pass the same extras; they differ only in how the input becomes the
   * BaseDmInfo list.
   */
  @Override public void showChannelList(List<DeviceChannel> deviceInfo){
    ArrayList<BaseDmInfo> camera = CameraListUtils.toDmInfoList(deviceInfo);
    Intent intent = new Intent(this.context, MultiLiveViewActivity.class);
    intent.putParcelableArrayListExtra("live_view_datas", camera);
    intent.putExtra("is_receive_all_datats", 0);
    intent.putExtra("is_support_favorite", false);
    this.context.startActivity(intent);
  }
  @Override public void showMemoryChannels(List<MemoryChannel> channels){
    ArrayList<BaseDmInfo> camera = CameraListUtils.memoryChannelsToDmInfoList(channels);
    Intent intent = new Intent(this.context, MultiLiveViewActivity.class);
    intent.putParcelableArrayListExtra("live_view_datas", camera);
    intent.putExtra("is_receive_all_datats", 0);
    intent.putExtra("is_support_favorite", false);
    this.context.startActivity(intent);
  }
  @Override public void showDeviceInfo(DeviceInfoEx deviceInfo){
    Intent intent = new Intent(this.context, EntraceGuardMainActivity.class);
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
    this.context.startActivity(intent);
  }
  @Override public void addDeviceInfo(DeviceInfoEx deviceInfo){
    // Door state 1 opens the dialog with type 0, any other state with type 1
    if(deviceInfo != null && deviceInfo.doorInfo != null) {
      boolean isOnline = deviceInfo.doorInfo.state == 1;
      int openType = isOnline?0:1;
      new EntraceDoorOperateDialog(
        this.context,
        deviceInfo,
         openType
      );
    }
  }
  /**
   * Favorites are added only when at least one device exists, in the order FavoriteManager returns
   * them.
   */
  private void addCollectionSection(final List<IDeviceInfo> deviceList, List<Object> result){
    ArrayList<DeviceGroup> groupList= FavoriteManager.getInstance().getFavorites();
    if(deviceList.size()>0 && groupList.size()>0){
      addHeader(result,context.getString(com.mcu.iVMS.R.string.decice_manage_collection));
      for (DeviceGroup group : groupList) {
        result.add(group);
      }
    }
  }
  /**
   * Headers share the list with device and group entries, so readers of getChannelItems tell items
   * apart by their type.
   */
  private static void addHeader(List<Object> result, String title) {
    result.add(new GroupHeaderItem(title));
  }
}
