/*
 * Presents a camera channel list for one of several screens and routes list events to the matching
 * delegate, account checks, remote device loads and activity launches. The constructor picks a
 * ChannelListHelper from the list type, and item building, clicks, checked cameras and time
 * changes are forwarded to it. Remote loads run through Rx observables composed with
 * Utils.applySchedulers, and their callbacks read the shared LocalDeviceManager and
 * DeviceInfoManager lists to choose the next view call. checkEmptyState and the live-view helpers
 * also read LiveViewManager.INTANCE, whose count of 16 windows is the reference for how many
 * windows are in use.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountHolder;
import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.ChannelListHelper;
import unnamed.DeviceInfoManager;
import unnamed.DeviceGroup;
import unnamed.DeviceRemoteService;
import unnamed.FavoriteManager;
import unnamed.FavoritePresenter;
import unnamed.GroupHeaderItem;
import unnamed.HomePagePresenter;
import unnamed.LocalDeviceManager;
import unnamed.LogEvent;
import unnamed.MediaPlayPresenter;
import unnamed.PlaybackPresenter;
import unnamed.PresenterView;
import unnamed.RegModeManager;
import unnamed.ShareCountEvent;
import unnamed.SimpleAsyncTask;

public final class ChannelListFragmentPresent extends BasePresenter
    implements ChannelListFragmentContact.View2 {
  /**
   * Delegate chosen once in the constructor from listType and never replaced, so all delegate
   * calls for this instance follow that one screen's rules.
   */
  private ChannelListHelper channelDelegate;
  /**
   * Set by showFilterState and handed to the delegate by showLoading; it stays null until
   * showFilterState has been called.
   */
  public PresenterView listFilter;
  public Context context;
  /**
   * May differ from the constructor argument, because any unmatched value, null included, is
   * stored as HOME_PAGE_ENUM.
   */
  public ChannelListEnum listType;
  ChannelListFragmentContact.Presenter view;

  public ChannelListFragmentPresent(ChannelListFragmentContact.Presenter view, Context context,
      ChannelListEnum listType) {
    this.view = view;
    this.context = context;
    this.listType = listType;
    // PLAYBACK_ENUM and FIRST_PLAYBACK_ENUM share PlaybackPresenter; the final branch also
    // rewrites listType so later HOME_PAGE_ENUM checks in hideLoading, showLoginView and
    // showAddView hold.
    if (this.listType == ChannelListEnum.CHANNELMANAGER_ENUM) {
      this.channelDelegate = new FavoritePresenter(this.context, view, this);
    } else if (this.listType == ChannelListEnum.PLAYBACK_ENUM
        || this.listType == ChannelListEnum.FIRST_PLAYBACK_ENUM) {
      this.channelDelegate = new PlaybackPresenter(this.context, view, this);
    } else if (this.listType == ChannelListEnum.MEDIAPLAY_ENUM) {
      this.channelDelegate = new MediaPlayPresenter(this.context, view, this);
    } else {
      this.listType = ChannelListEnum.HOME_PAGE_ENUM;
      this.channelDelegate = new HomePagePresenter(this.context, view, this);
    }
  }

  /**
   * Builds the rows in display order: recent devices, collections, the my-device header, then
   * CameraListUtils.getDeviceList(); the delegate's filterItems gives the result, so its rules
   * decide what is shown.
   */
  @Override public List<Object> getChannelItems() {
    final List<Object> channelFragmentItems = new ArrayList<>();
    channelDelegate.addRecentDevice(channelFragmentItems);
    channelDelegate.addCollectionItems(channelFragmentItems);
    channelDelegate.addMyDeviceHeader(channelFragmentItems);
    channelFragmentItems.addAll(CameraListUtils.getDeviceList());
    ArrayList deviceList = new ArrayList<>();
    deviceList.addAll(LocalDeviceManager.getInstance().getLocalDevices());
    deviceList.addAll(CameraChannelManager.getInstance().getChannels());
    return channelDelegate.filterItems(channelFragmentItems);
  }

  /**
   * Appends a GroupHeaderItem with the given name to the end of the list.
   */
  public static void addSectionItem(List<Object> items, String destName) {
    items.add(new GroupHeaderItem(destName));
  }

  /**
   * Starts a background SimpleAsyncTask and, separately, a full device reload; the two are not
   * ordered against each other.
   */
  @Override public void hideEmptyView() {
    // When the task finishes, the next page is loaded, and a logged-out user is put in edit mode
    // with playback stopped.
    final SimpleAsyncTask task = new SimpleAsyncTask(new SimpleAsyncTask.TaskCallback() {
      @Override public void onLoadComplete() {
        view.loadNextPage();
        AccountManager.getInstance();
        if (!AccountManager.isLoggedIn()) {
          view.setEditMode(true);
          view.stopPlayback();
        }
      }
    });
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    final Observable<Void> refreshDevice =
        Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
          @Override public void call(final Subscriber<? super Void> subscriber) {
            AccountManager.getInstance();
            // Logged out, the subscriber gets no signal at all, so none of the callbacks below
            // run; only checkEmptyState runs here.
            if (!AccountManager.isLoggedIn()) {
              checkEmptyState();
              return;
            }
            try {
              DeviceRemoteService.getInstance().loadDevices();
              subscriber.onNext(null);
              subscriber.onCompleted();
            } catch (VideoGoNetSDKException e) {
              subscriber.onError(e);
              subscriber.onCompleted();
            }
          }
        }).compose(Utils.<Void>applySchedulers());
    // Subscribed with a plain Subscriber, which Observable.subscribe wraps in a SafeSubscriber, so
    // the onCompleted sent after onError is ignored.
    refreshDevice.subscribe(new Subscriber<Void>() {
      @Override public void onNext(final Void avoid) {
        final ArrayList<LocalDevice> localDeviceArrayList =
            LocalDeviceManager.getInstance().getLocalDevices();
        final List<DeviceInfoEx> cloudDeviceList =
            DeviceInfoManager.getInstance().getDeviceList();
        // Only when both device stores are still empty after the load is loadChannels called; one
        // local device is enough to skip it.
        if (localDeviceArrayList.size() == 0 && cloudDeviceList.size() == 0) {
          view.loadChannels();
        }
      }

      // After a successful load the share count is fetched separately; its result is posted as a
      // ShareCountEvent on the default EventBus.
      @Override public void onCompleted() {
        final Observable<ShareCountResp> shareCountQueryRequest =
            RetrofitFactory.getRetrofit()
                .create(ShareApi.class)
                .getShareCount(new HashMap<String, String>())
                .subscribeOn(Utils.getScheduler());
        shareCountQueryRequest.subscribe(new Subscriber<ShareCountResp>() {
          @Override public void onNext(final ShareCountResp shareCountResp) {
            EventBus.getDefault().post(new ShareCountEvent(shareCountResp.count));
          }

          @Override public void onCompleted() {
          }

          // A failed share-count request is dropped without any message.
          @Override public void onError(final Throwable e) {
          }
        });
        // Runs right after the request is subscribed, not after it answers, so the count may
        // arrive later.
        checkEmptyState();
      }

      // Errors that are not VideoGoNetSDKException keep code 0 and reach the generic toast, shown
      // with 0 as its argument.
      @Override public void onError(final Throwable throwable) {
        view.cancelSelection();
        int errorCode = 0;
        if (throwable instanceof VideoGoNetSDKException) {
          final VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
          errorCode = exception.getErrorCode();
        }
        if (errorCode == 99997) {
          // The cast requires context to be an Activity; any other Context throws
          // ClassCastException here.
          ActivityUtils.handleSessionException((Activity) context);
        } else if (errorCode == 106002) {
          ActivityUtils.goToHardwareVerify(context, null);
        } else if (errorCode == 400012) {
          Utils.showToast(context, R.string.getlist_fail_becauseof_network);
        } else {
          Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
        }
        final ArrayList<LocalDevice> localDeviceArrayList =
            LocalDeviceManager.getInstance().getLocalDevices();
        final List<DeviceInfoEx> cloudDeviceList =
            DeviceInfoManager.getInstance().getDeviceList();
        // After any error, exportChannels is called if both device stores are empty.
        if (localDeviceArrayList.size() == 0 && cloudDeviceList.size() == 0) {
          view.exportChannels();
        }
      }
    });
  }

  /**
   * Loads the next page of cloud devices; when logged out or when no cloud devices are held, it
   * only refreshes the view.
   */
  @Override public void showEmptyView() {
    AccountManager.getInstance();
    if (!AccountManager.isLoggedIn() || DeviceInfoManager.getInstance()
        .getDeviceList()
        .size()
        == 0) {
      view.loadNextPage();
      return;
    }
    final Observable<Void> refreshDevice =
        Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
          @Override public void call(final Subscriber<? super Void> subscriber) {
            try {
              // The current cloud list size is passed as the count already loaded; with 20 devices
              // held, 20 is passed.
              DeviceRemoteService.getInstance()
                  .loadMoreDevices(DeviceInfoManager.getInstance().getDeviceList().size());
              subscriber.onNext(null);
              subscriber.onCompleted();
            } catch (VideoGoNetSDKException exception) {
              exception.printStackTrace();
              subscriber.onError(exception);
            }
          }
        }).compose(Utils.<Void>applySchedulers());
    refreshDevice.subscribe(new Subscriber<Void>() {
      @Override public void onNext(final Void aVoid) {
        view.loadNextPage();
      }

      @Override public void onCompleted() {
      }

      @Override public void onError(final Throwable e) {
        int errorCode = 0;
        if (e instanceof VideoGoNetSDKException) {
          final VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
          errorCode = exception.getErrorCode();
        }
        // Same code routing as hideEmptyView's error path, except it neither cancels the selection
        // nor checks for empty device stores.
        switch (errorCode) {
          case 99997:
            ActivityUtils.handleSessionException((Activity) context);
            return;
          case 106002:
            ActivityUtils.goToHardwareVerify(context, null);
            return;
          case 400012:
            Utils.showToast(context, R.string.getlist_fail_becauseof_network);
            return;
          default:
            Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
        }
      }
    });
  }

  /**
   * Reacts to the end of a load; the block below runs only for the home page.
   */
  @Override public void hideLoading() {
    // 16 free windows means nothing is in live view yet
    if (this.listType == ChannelListEnum.HOME_PAGE_ENUM
        && LiveViewManager.INTANCE.getRemainCount() == 16) {
      view.checkLogin();
      if (getSelectedChannels().size() > 0) {
        view.loadNextPage();
      }
    }
    // Skipped while editing or when view.isLoggedIn() is true, and the needRefresh reset at the
    // end is skipped with it.
    if (!view.isEditing() && !view.isLoggedIn()) {
      final ArrayList<LocalDevice> localDeviceArrayList =
          LocalDeviceManager.getInstance().getLocalDevices();
      final List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceList();
      AccountManager.getInstance();
      // Logged in, a pending needRefresh on the home page clears the selection; otherwise
      // loadChannels runs only when both stores are empty.
      if (AccountManager.isLoggedIn()) {
        if (AccountManager.getInstance().needRefresh
            && this.listType == ChannelListEnum.HOME_PAGE_ENUM) {
          view.clearSelection();
        } else if (cloudDeviceList.size() == 0 && localDeviceArrayList.size() == 0) {
          view.loadChannels();
        }
      } else {
        // Logged out, local devices decide the branch; with none, refreshChannels is called and
        // needRefresh is not consulted.
        if (localDeviceArrayList.size() > 0) {
          if (AccountManager.getInstance().needRefresh
              && this.listType == ChannelListEnum.HOME_PAGE_ENUM) {
            view.clearSelection();
          } else {
            view.stopPlayback();
            checkEmptyState();
          }
        } else {
          view.refreshChannels();
        }
      }
      // Cleared after use, so a second call behaves as if no refresh were pending.
      AccountManager.getInstance().needRefresh = false;
    }
  }

  /**
   * Opens VerifyUserOneActivity with the given string passed under the device id extra.
   */
  @Override public void showMessage(String tip) {
    Intent intent = new Intent(context, VerifyUserOneActivity.class);
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", tip);
    context.startActivity(intent);
  }

  /**
   * The delegate receives the view so it can drive it on click.
   */
  @Override public void showItem(Object item) {
    channelDelegate.onItemClick(item, view);
  }

  @Override public List<ChannelInfo> getSelectedChannels() {
    return channelDelegate.getCheckedCameras();
  }

  /**
   * Only empties the delegate's checked-camera set.
   */
  @Override public void showRefreshing() {
    channelDelegate.clearCheckedCameras();
  }

  @Override public void showDeviceChannel(IDeviceInfo device, int channelPosition) {
    channelDelegate.onChildClick(device, channelPosition, view);
  }

  /**
   * Only cloud devices are refreshed: the device is looked up in DeviceInfoManager by id before
   * DeviceRemoteService.updateDevice.
   */
  @Override public void showDevice(final IDeviceInfo device) {
    // The device is marked and the list refreshed before its state is read again.
    device.markModified();
    view.loadNextPage();
    final Observable<Void> refreshDevice =
        Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
          @Override public void call(final Subscriber<? super Void> subscriber) {
            try {
              DeviceRemoteService.updateDevice(
                  DeviceInfoManager.getInstance().getDeviceInfoEx(device.getDeviceId()));
              subscriber.onNext(null);
              subscriber.onCompleted();
            } catch (VideoGoNetSDKException exception) {
              subscriber.onError(exception);
              subscriber.onCompleted();
            }
          }
        }).compose(Utils.<Void>applySchedulers());
    refreshDevice.subscribe(new Subscriber<Void>() {
      @Override public void onNext(final Void aVoid) {
      }

      // The list is refreshed again once the device's state is read. Errors are reported.
      @Override public void onCompleted() {
        view.loadNextPage();
      }

      // Code 106002 has no case here and ends in the generic toast with its code, unlike the list
      // loads.
      @Override public void onError(final Throwable e) {
        int errorCode = 0;
        if (e instanceof VideoGoNetSDKException) {
          errorCode = ((VideoGoNetSDKException) e).getErrorCode();
        }
        if (errorCode == 99997) {
          ActivityUtils.handleSessionException((Activity) context);
        } else if (errorCode == 400012) {
          Utils.showToast(context, R.string.getlist_fail_becauseof_network);
        } else {
          Utils.showToast(context, R.string.cameralist_getcamera_fail, errorCode);
        }
      }
    });
  }

  @Override public void showFilterState(PresenterView presenterView) {
    listFilter = presenterView;
  }

  @Override public void showChannels(List<ChannelInfo> cameraList) {
    channelDelegate.onCameraListChanged(cameraList);
  }

  /**
   * Passes the filter from showFilterState; if that was never called, the delegate gets null.
   */
  @Override public void showLoading() {
    channelDelegate.onDataLoaded(listFilter);
  }

  /**
   * Acts only when exactly one device is known in total: with one cloud and no local device, the
   * cloud device's camera list is read, and if it has at least one channel, deleteSelected is
   * called; with two or more devices, or none, nothing happens.
   */
  public void checkEmptyState() {
    final List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceList();
    final ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
    if (cloudDeviceList.size() + localDevices.size() == 1) {
      if (cloudDeviceList.size() == 1) {
        final List<ChannelInfo> cameraList =
            channelDelegate.getCameraList(cloudDeviceList.get(0));
        if (cameraList.size() > 0) {
          view.deleteSelected();
        }
      } else {
        if (localDevices.size() == 1) {
          final List<ChannelInfo> cameraList =
              channelDelegate.getCameraList(localDevices.get(0));
          if (cameraList.size() > 0) {
            view.deleteSelected();
          }
        }
      }
    }
  }

  /**
   * Chooses the view update from the device and favourite counts after a refresh.
   */
  @Override public void hideRefreshing() {
    final ArrayList<DeviceGroup> favoriteList = FavoriteManager.getInstance().getFavorites();
    final ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
    final List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceList();
    AccountManager.getInstance();
    // Logged in, loadChannels runs only when cloud, local and favourite lists are all empty;
    // otherwise the filter is applied, the page reloaded, the tab index set to the number of
    // checked cameras and checkEmptyState run.
    if (AccountManager.isLoggedIn()) {
      if (cloudDeviceList.size() == 0
          && localDevices.size() == 0
          && favoriteList.size() == 0) {
        view.loadChannels();
      } else {
        view.applyFilter();
        view.loadNextPage();
        view.setTabIndex(getSelectedChannels().size());
        checkEmptyState();
      }
    } else {
      // Logged out, cloud devices are ignored: two local devices and no favourites give 2 and take
      // the reload path, zero gives refreshChannels.
      if (localDevices.size() + favoriteList.size() > 0) {
        view.loadNextPage();
        view.setTabIndex(getSelectedChannels().size());
        view.stopPlayback();
        checkEmptyState();
      } else {
        view.refreshChannels();
      }
    }
  }

  /**
   * Logs event 100011 and then opens the setting screen for the device; the checks run in order,
   * so the first that matches wins.
   */
  @Override public void removeDevice(IDeviceInfo deviceInfo) {
    OblatixLog.log(new LogEvent(100011));
    final IDeviceInfo device = deviceInfo;
    // A local device is handed to AddDeiceHomeActivity statically and the register mode is set to
    // IP_DOMAIN before the activity opens with action key 1.
    if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
      AddDeiceHomeActivity.setLocalDevice((LocalDevice) device);
      RegModeManager.getInstance()
          .setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
      final Intent intent = new Intent(context, AddDeiceHomeActivity.class);
      intent.putExtra("device_action_key", 1);
      context.startActivity(intent);
    } else if (device.getDeviceType().equals("pyronix")) {
      final Intent settingIntent = new Intent(context, PyronixSetting.class);
      settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
      context.startActivity(settingIntent);
    } else if (AppSettings.userMode.get().intValue() == 2) {
      Intent settingIntent = new Intent(context, GuestSettingActivity.class);
      settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
      context.startActivity(settingIntent);
    } else if (AppSettings.userMode.get().intValue() != 2) {
      // Every remaining case reaches this test, so shared devices open the share setting screen
      // and the rest the normal one.
      if (device.isShared()) {
        final Intent settingIntent =
            new Intent(context, ShareDeviceSettingActivity.class);
        settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
        context.startActivity(settingIntent);
      } else {
        final Intent settingIntent = new Intent(context, DeviceSettingActivity.class);
        settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceId());
        context.startActivity(settingIntent);
      }
    }
  }

  /**
   * WrongConstant is suppressed because Calendar fields are set by raw int.
   */
  @SuppressLint("WrongConstant") @Override public void showDate(Calendar date) {
    if (this.listType == ChannelListEnum.FIRST_PLAYBACK_ENUM
        || this.listType == ChannelListEnum.PLAYBACK_ENUM) {
      // In java.util.Calendar, 11 is HOUR_OF_DAY and 12 is MINUTE, so a null date becomes today at
      // 00:00 with the current seconds and milliseconds.
      if (date == null) {
        date = Calendar.getInstance();
        date.set(11, 0);
        date.set(12, 0);
      }
      // Other list types ignore the date and only reload channels.
      view.setDate(date);
    } else {
      view.reloadChannels();
    }
  }

  @Override public void showSelectedDate(Calendar newDate) {
    channelDelegate.onTimeChanged(newDate);
  }

  @Override public void showChannelInfo(DeviceGroup item) {
    Intent intent = new Intent(context, FavoriteSettingActivity.class);
    intent.putExtra("favorite_id", item.id);
    context.startActivity(intent);
  }

  @Override public void updateManagerState(ChannelListManagerEnum managerState, long groupId) {
    channelDelegate.setManager(managerState, groupId);
  }

  /**
   * Adds the checked cameras not yet in live view; an empty list does nothing, not even the
   * reloadDevices call.
   */
  public void addToLiveView(List<ChannelInfo> checkedCameras) {
    List<ChannelInfo> liveViewChannelList = new ArrayList<ChannelInfo>();
    if (checkedCameras.size() > 0) {
      view.reloadDevices();
      ChannelInfo channelInfo = checkedCameras.get(0);
      IDeviceInfo device;
      // The device comes from the first entry and is used for every entry; kind 1 is looked up in
      // the cloud store, others parse the id as an int, which throws NumberFormatException on a
      // non-numeric id.
      if (channelInfo.getDeviceKind() == 1) {
        device =
            DeviceInfoManager.getInstance().getDeviceInfoEx(checkedCameras.get(0).getDeviceId());
      } else {
        device = LocalDeviceManager.getInstance()
            .getDevice(Integer.parseInt(channelInfo.getDeviceId()));
      }
      // isExist returning -1 marks a camera not yet shown, so only those are collected.
      for (int i = 0; i < checkedCameras.size(); i++) {
        channelInfo = checkedCameras.get(i);
        if (LiveViewManager.INTANCE.isExist(device, channelInfo) == -1) {
          liveViewChannelList.add(channelInfo);
        }
      }
      LiveViewManager.INTANCE.addWindowControlList(device, liveViewChannelList);
    }
  }

  /**
   * Re-adds checked cameras that are already in live view, the opposite filter to addToLiveView,
   * then checks the window count.
   */
  public void syncLiveView(List<ChannelInfo> checkedCameras) {
    List<ChannelInfo> liveViewChannelList = new ArrayList<ChannelInfo>();
    if (checkedCameras.size() > 0) {
      ChannelInfo channelInfo = checkedCameras.get(0);
      IDeviceInfo device;
      if (channelInfo.getDeviceKind() == 1) {
        device =
            DeviceInfoManager.getInstance().getDeviceInfoEx(checkedCameras.get(0).getDeviceId());
      } else {
        device = LocalDeviceManager.getInstance()
            .getDevice(Integer.parseInt(channelInfo.getDeviceId()));
      }
      for (int i = 0; i < checkedCameras.size(); i++) {
        channelInfo = checkedCameras.get(i);
        if (LiveViewManager.INTANCE.isExist(device, channelInfo) != -1) {
          liveViewChannelList.add(channelInfo);
        }
      }
      LiveViewManager.INTANCE.addWindowControlList(device, liveViewChannelList);
    }
    // Runs even for an empty list: with 16 remaining windows needAdd is 0 and startAddDevice is
    // called; with 12 remaining it is 4 and nothing happens.
    int needAdd = 16 - LiveViewManager.INTANCE.getRemainCount();
    if (needAdd == 0) {
      view.startAddDevice();
    }
  }

  /**
   * Opens multi live view with every channel held by AccountHolder, converted to BaseDmInfo, with
   * the receive-all flag 0 and favourites off.
   */
  @Override public void showNoDevice() {
    final ArrayList<BaseDmInfo> baseDeviceList = CameraListUtils.toBaseDmInfoList(
        CameraListUtils.collectChannels(AccountHolder.getInstance().getChannelInfos()));
    final Intent intent = new Intent(context, MultiLiveViewActivity.class);
    intent.putParcelableArrayListExtra("live_view_datas", baseDeviceList);
    intent.putExtra("is_receive_all_datats", 0);
    intent.putExtra("is_support_favorite", false);
    context.startActivity(intent);
  }

  /**
   * Other list types ignore this call.
   */
  @Override public void showLoginView() {
    if (this.listType == ChannelListEnum.HOME_PAGE_ENUM) {
      view.startAddDevice();
      view.loadNextPage();
    }
  }

  /**
   * Builds share text for a DeviceGroup or a DeviceInfoEx, logging a different event for each; any
   * other item leaves the text null.
   */
  @Override public void removeItem(Object item) {
    String shareTxt = null;
    if (item instanceof DeviceGroup) {
      OblatixLog.log(new LogEvent(100016));
      final DeviceGroup deviceGroup = (DeviceGroup) item;
      shareTxt = CameraListUtils.getShareText((deviceGroup));
    } else if (item instanceof DeviceInfoEx) {
      OblatixLog.log(new LogEvent(100019));
      final DeviceInfoEx deviceInfoEx = (DeviceInfoEx) item;
      shareTxt = CameraListUtils.getShareText(deviceInfoEx);
    }
    // TextUtils.isEmpty covers both null and empty text, so unknown items and groups without
    // shareable channels show the same toast.
    if (TextUtils.isEmpty(shareTxt)) {
      Utils.showToast(context, R.string.none_share_channel);
    } else {
      ActivityUtils.shareText((Activity) context, shareTxt);
    }
  }

  /**
   * On the home page only, makes the delegate's checked set match live view: each checked channel
   * already shown is added, every other one removed.
   */
  @Override public void showAddView() {
    if (this.listType == ChannelListEnum.HOME_PAGE_ENUM) {
      List<ChannelInfo> addCameras = CameraListUtils.getCheckedChannels();
      ChannelInfo channelInfo;
      for (int i = 0; i < addCameras.size(); i++) {
        channelInfo = addCameras.get(i);
        IDeviceInfo device;
        if (channelInfo.getDeviceKind() == 1) {
          device = DeviceInfoManager.getInstance().getDeviceInfoEx(channelInfo.getDeviceId());
        } else {
          device = LocalDeviceManager.getInstance()
              .getDevice(Integer.parseInt(channelInfo.getDeviceId()));
        }
        // The device is resolved per channel here, unlike addToLiveView, so channels from
        // different devices are each checked against their own device.
        if (LiveViewManager.INTANCE.isExist(device, channelInfo) != -1) {
          channelDelegate.addCheckedCamera(channelInfo);
        } else {
          channelDelegate.removeCheckedCamera(channelInfo);
        }
      }
    }
  }

  /**
   * The text comes from the delegate, so it depends on the list type.
   */
  @Override public String getDateText() {
    return channelDelegate.getActionText();
  }

  /**
   * Selects the delegate in the constructor and gates the home-page and playback branches;
   * FIRST_PLAYBACK_ENUM and PLAYBACK_ENUM act the same in this class.
   */
  public static enum ChannelListEnum {
    HOME_PAGE_ENUM,
    MEDIAPLAY_ENUM,
    PLAYBACK_ENUM,
    CHANNELMANAGER_ENUM,
    FIRST_PLAYBACK_ENUM
  }

  /**
   * Passed unchanged with a group id to the delegate's setManager.
   */
  public static enum ChannelListManagerEnum {
    CREATE_FAVORITE,
    MANAGER_FAVORITE
  }
}
