/*
 * Connects the live-view toolbar to whichever live-view item is currently selected. UI events
 * arrive through the agent, PTZ fragment, fisheye fragment and door dialog listeners, and become
 * calls on the selected LiveViewItem. That item's play, talk, record and PTZ events return through
 * LiveViewOpListener and become agent UI updates, but only when they come from the selected item.
 * The selected item and a ModeState of three panel flags are the shared state, and resetPlayState
 * closes every panel before the selection changes and when playback stops or fails. Alarm-output
 * screens are reached through two AsyncTasks, and the unlock and fisheye checks run as RxJava work
 * on the io scheduler with results delivered on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.BaseLiveViewOpControl;
import com.hikvision.hikconnect.liveview.ui.HcAlarmOutputActivity;
import com.hikvision.hikconnect.liveview.ui.LiveFishEyeFragment;
import com.hikvision.hikconnect.liveview.ui.LivePlayPtzFragment;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgent;
import com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialog;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;
import com.mcu.iVMS.app.CustomApplication;
import com.mcu.iVMS.base.ByteArrayUtil;
import com.mcu.iVMS.base.NetStatusUtil;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Implements the listeners of the fisheye fragment, PTZ fragment, agent and door dialog, so one
 * instance receives every toolbar event; it also registers itself as listener on each item it
 * selects.
 */
public final class LiveViewOpControl extends BaseLiveViewOpControl implements LiveFishEyeFragment.Listener, LivePlayPtzFragment.Listener, aLiveViewOpAgent.Listener, EntraceDoorOperateDialog.Listener, LiveViewOpListener {
  /**
   * Used only by the intercom unlock path; release sets it to null.
   */
  private IVideoIntercomBiz intercomBiz;
  private Activity activity;
  /**
   * Owns the toolbar, panels, toasts and window layout; every visible change made by this class
   * goes through it.
   */
  private aLiveViewOpAgent agent;
  /**
   * Host callback for window-mode, full-screen and stop events; release sets it to null, so each
   * use checks for null first.
   */
  private BaseLiveViewOpControl.Callback callback;
  /**
   * Non-null only while the PTZ fragment is attached to the expand layout; cleared each time that
   * fragment is removed.
   */
  private LivePlayPtzFragment ptzFragment;
  /**
   * Created when the fisheye support check succeeds and cleared when the fisheye panel closes.
   */
  private LiveFishEyeFragment fishEyeFragment;
  /**
   * The selected item, which may be null; the click handlers check it before use.
   */
  private LiveViewItem item;
  private HashMap<ScreenItemContainer, BaseLiveView> screenStates;
  /**
   * Passed unchanged to the more-options dialog.
   */
  private boolean flag;
  /**
   * Panel flags that belong to the selected item; they are cleared whenever the selection changes.
   */
  private ModeState modeState;

  /**
   * Builds the agent over the given screen containers and registers this object as its listener;
   * the activity is bound to the agent only when it is a MultiLiveViewActivity, and it is kept for
   * fragment transactions, intents and configuration reads.
   */
  public LiveViewOpControl(Activity activity, List<ScreenItemContainer> containers, BaseLiveViewOpControl.Callback callback, boolean flag, HashMap<ScreenItemContainer, BaseLiveView> screenStates) {
    this.callback = callback;
    this.flag = flag;
    this.screenStates = screenStates;
    this.agent = new LiveViewOpAgent(activity, containers);
    this.agent.toggleFlowOrPopup();
    this.agent.setListener(this);
    if(activity instanceof MultiLiveViewActivity) {
      this.agent.bindActivity((MultiLiveViewActivity)activity);
    }

    this.activity = activity;
    this.modeState = new ModeState();
    this.intercomBiz = BizFactory.create(IVideoIntercomBiz.class);
  }

  @Override
  public final void setCurrentLiveView(LiveViewItem item) {
    // Selection is compared by reference, so selecting the same item again does nothing, not even
    // a UI refresh.
    if(this.item != item) {
      // This must run while this.item still holds the outgoing item, because closeTalk stops voice
      // talk on this.item; running it after the swap would stop talk on the new item instead.
      this.resetPlayState();
      // closeTalk leaves the recording flag set when no item was selected, so the flags are also
      // cleared here directly.
      ModeState state = this.modeState;
      state.expanded = false;
      state.recording = false;
      state.capturing = false;
      // Sound on the outgoing item is closed; the incoming item opens sound below if the global
      // setting is on.
      if(this.item != null) {
        this.item.closeSound();
      }

      this.item = item;
      if(item != null) {
        // Registering as listener routes this item's play, talk, record and PTZ events to the
        // on... callbacks further down.
        item.setListener(this);
        if(item instanceof RealPlayPresenter && ((CameraInfoEx)item.getChannelEntity()).isShared()) {
          ((CameraInfoEx)item.getChannelEntity()).getPermission(1);
        }

        this.agent.updateCameraNames(item.getCameraName());
        this.agent.updateCameraNames(item.getCameraName());
        this.agent.setWarningDotVisible(item.isEncrypted());
        // True on the play button means the item is not running: the STOP, INIT, FAILURE and
        // ENCTYPT statuses. Any other status, such as playing, shows the stop state.
        if(item.getLiveViewStatus() != LiveViewEnum.LIVEVIEW_STOP && item.getLiveViewStatus() != LiveViewEnum.LIVEVIEW_INIT && item.getLiveViewStatus() != LiveViewEnum.LIVEVIEW_FAILURE && item.getLiveViewStatus() != LiveViewEnum.LIVEVIEW_ENCTYPT) {
          this.agent.updatePlayButton(false);
        } else {
          this.agent.updatePlayButton(true);
        }

        // The sound setting is global in AccountManager and toggled by onSoundClick, so it carries
        // over from one selection to the next.
        if(AccountManager.getInstance().soundEnabled) {
          item.openSound();
        }
      } else {
        // With nothing selected, the name is blanked and the play button shows its idle state.
        this.agent.updateCameraNames("");
        this.agent.updatePlayButton(true);
      }

      this.agent.updateControls(item);
      this.agent.showPageIndicator();
    }
  }

  @Override
  public final void setWindowMode(WINDOW_MODE mode, boolean showIndicator) {
    // Any multi-window mode closes the fisheye and PTZ panels, which live in single-window mode
    // (onPtzClick switches to MODE_ONE before opening), and makes the item refresh its view.
    if(mode != WINDOW_MODE.MODE_ONE) {
      this.closeFishEyePanel();
      this.closePtzPanel();
      if(this.item != null) {
        this.item.refreshView();
      }
    }

    // The layout is recomputed for every mode, MODE_ONE included.
    this.agent.adjustWindowForOrientation();
    this.agent.relayoutWindows();
    this.agent.updateControls(this.item);
    if(showIndicator) {
      this.agent.showPageIndicator();
    }

  }

  @Override
  public final void refreshControls() {
    this.agent.updateControls(this.item);
  }

  @Override
  public final void onOrientationChanged(int orientation) {
    // The agent receives the PTZ panel flag so it can lay out the panel for the new orientation.
    this.agent.onOrientationChanged(orientation, this.modeState.expanded);
    // Configuration orientation 1 is portrait; if the PTZ panel is flagged open but has no
    // fragment, onPtzClick(false) reopens it and creates a fresh fragment.
    if(this.activity.getResources().getConfiguration().orientation == 1 && this.modeState.expanded && this.ptzFragment == null) {
      this.onPtzClick(false);
    }

  }

  @Override
  public final void toggleControlBar() {
    // In landscape (orientation 2) with the PTZ panel open, taps leave the control bar alone; in
    // portrait, or with the panel closed, they toggle it.
    if(!this.modeState.expanded || this.activity.getResources().getConfiguration().orientation != 2) {
      this.agent.toggleFlowOrPopup();
    }

  }

  @Override
  public final void onPageSelected(int page) {
    this.agent.layoutWindows(0, page);
  }

  @Override
  public final void resetWindowLayout() {
    this.agent.applyWindowMode(0.75F, false, true, true);
    this.agent.updatePlayAllButton(true, false);
    this.agent.showPageIndicator();
  }

  @Override
  public final void updateFlow(long flow, boolean visible) {
    // Live streams are counted as stream flow, not as downloads.
    this.agent.updateFlowStats(flow, false);
  }

  @Override
  public final void release() {
    // Stops the agent timers, drops the host callback and intercom object, then closes any open
    // panels. Item callbacks after this still update the agent but no longer reach the host.
    this.agent.releaseTimers();
    this.callback = null;
    this.intercomBiz = null;
    this.resetPlayState();
  }

  @Override
  public final void onPlayClick() {
    if(this.item != null) {
      // A press starts the item when it is in one of the four not-running statuses and stops it
      // otherwise. The stopped-by-user flag tells the item whether a stop came from the user, and
      // start and stop each log their own event code.
      if(this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_INIT || this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_ENCTYPT || this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_STOP || this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_FAILURE) {
        OblatixLog.log(new LogEvent(110001));
        this.item.setStoppedByUser(false);
        this.item.startLiveWithUrl(null, true);
        return;
      }

      OblatixLog.log(new LogEvent(110017));
      this.item.setStoppedByUser(true);
      this.item.stopPlay();
    }

  }

  @Override
  public final void onSoundClick() {
    // Flips the global sound setting and applies it to the selected item; with no item selected
    // the press is ignored and the setting stays as it is.
    if(this.item != null) {
      if(AccountManager.getInstance().soundEnabled) {
        AccountManager.getInstance().soundEnabled = false;
        this.agent.updateSoundButton(false);
        this.item.closeSound();
      } else {
        AccountManager.getInstance().soundEnabled = true;
        this.agent.updateSoundButton(true);
        this.item.openSound();
      }
    }

  }

  @Override
  public final void onCameraInfoClick() {
    // Only RealPlayPresenter items are handled; the task is given their device info and camera
    // info, and local items are ignored.
    if(this.item != null && this.item instanceof RealPlayPresenter) {
      RealPlayPresenter item = (RealPlayPresenter)this.item;
      (new CameraInfoLoadTask(this.activity, item.getDeviceInfo(), item.getCameraInfo())).startTask(new Void[0]);
    }

  }

  @Override
  public final void onZoomClick() {
    if(this.item != null && this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
      // steps through 1x -> 2x -> 4x -> 8x and back to 1x
      float scale = this.item.getScale();
      // Example: a pinch-zoomed scale of 3.0 falls in [2, 4) and jumps to 4.0. A scale of 8.0 or
      // more, or anything below 1.0, falls through to 1.0.
      if(scale >= 1.0F && scale < 2.0F) {
        scale = 2.0F;
      } else if(scale >= 2.0F && scale < 4.0F) {
        scale = 4.0F;
      } else if(scale >= 4.0F && scale < 8.0F) {
        scale = 8.0F;
      } else {
        scale = 1.0F;
      }

      this.agent.zoomTo(scale);
    }

  }

  @Override
  public final void onPtzClick(boolean close) {
    // The close argument picks the branch. close=true on an open panel hides it. Every other call
    // opens the panel, and close=true on a closed panel opens it without creating a fragment.
    if(this.item != null) {
      FragmentTransaction transaction;
      // Unlike closePtzPanel, this path neither hides the PTZ view nor lays the windows out again.
      if(close && this.modeState.expanded) {
        // setPtzOpen receives true when the panel closes and false when it opens, here and in both
        // close helpers.
        this.agent.setPtzOpen(true);
        this.modeState.expanded = false;
        this.agent.hidePtzPanel();
        if(this.ptzFragment != null) {
          transaction = this.activity.getFragmentManager().beginTransaction();
          transaction.remove(this.ptzFragment);
          transaction.commitAllowingStateLoss();
          this.ptzFragment = null;
        }

      } else {
        // The panel needs single-window mode, so the window mode is switched to MODE_ONE first.
        this.agent.onWindowModeSelected(WINDOW_MODE.MODE_ONE);
        this.agent.setPtzOpen(false);
        this.modeState.expanded = true;
        // The argument tells the agent whether the item is a LocalLiveView.
        this.agent.showPtzPanel(this.item instanceof LocalLiveView);
        this.agent.setPtzAbilityVisible(this.item.isPtzSupported());
        // Only one PTZ fragment is attached at a time. Each fragment gets the item directly
        // through liveViewItem, and RealPlayPresenter items also pass the device serial and
        // channel number as arguments.
        if(this.ptzFragment == null && !close) {
          Bundle bundle = new Bundle();
          if(this.item instanceof RealPlayPresenter) {
            CameraInfoEx cameraInfo = (CameraInfoEx)this.item.getChannelEntity();
            if(cameraInfo != null) {
              bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceSerial());
              bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
            }
          }

          this.ptzFragment = new LivePlayPtzFragment();
          this.ptzFragment.listener = this;
          this.ptzFragment.setArguments(bundle);
          this.ptzFragment.liveViewItem = this.item;
          transaction = this.activity.getFragmentManager().beginTransaction();
          // replace swaps out whatever the expand layout holds, and the fisheye fragment uses the
          // same layout. commitAllowingStateLoss lets the commit go through even after the
          // activity state has been saved.
          transaction.replace(com.mcu.PeopleFu.R.id.multirealplay_expand_ly, this.ptzFragment);
          transaction.commitAllowingStateLoss();
        }

      }
    }
  }

  @Override
  public final void onTalkClick() {
    // modeState.recording marks voice talk, not video recording. A press during talk stops it;
    // otherwise any pending talk is stopped before a new one starts.
    if(this.item != null) {
      if(this.modeState.recording) {
        this.modeState.recording = false;
        this.item.stopVoiceTalk();
        return;
      }

      this.item.stopVoiceTalk();
      if(this.item instanceof RealPlayPresenter) {
        // Remote items start talk at once with index 0. The flag is set before the start because
        // onTalkStarted shows the panel only when it is set.
        this.modeState.recording = true;
        this.item.startVoiceTalk(0);
      } else if(this.item instanceof LocalLiveView && this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
        LocalLiveView localLiveView = (LocalLiveView)this.item;
        BaseChannel channel = localLiveView.getChannel();
        LocalDevice device = localLiveView.getDevice();
        // Example: a channel of type 0 on a device with 2 talk channels shows the type dialog, and
        // the choice comes back through onTalkTypeSelected. Any other channel type, or a device
        // with no talk channels, starts talk with index 0.
        if(channel.channelType != 0 || device.talkChannelCount <= 0) {
          this.onTalkTypeSelected(0);
          return;
        }

        this.agent.showTalkTypeDialog();
      }
    }

  }

  @Override
  public final void onUnlockClick() {
    // Unlock applies only to RealPlayPresenter items that have both device info and camera info.
    if(this.item == null || !(this.item instanceof RealPlayPresenter)) {
      return;
    }

    DeviceInfoEx deviceInfo = ((RealPlayPresenter)this.item).getDeviceInfo();
    CameraInfoEx cameraInfo = ((RealPlayPresenter)this.item).getCameraInfo();
    if(deviceInfo == null || cameraInfo == null) {
      return;
    }

    // Devices of this type unlock through the door dialog. With exactly one door the dialog starts
    // at index 0, otherwise at 1, including when no door info exists and the count is taken as 0.
    if("DS-K".equals(deviceInfo.deviceType)) {
      int index;
      int doorCount;
      index = 0;
      doorCount = deviceInfo.doorInfo != null ? deviceInfo.doorInfo.doorCount : 0;
      if(doorCount != 1) {
        index = 1;
      }

      (new EntraceDoorOperateDialog(this.activity, deviceInfo, index)).listener = this;
      return;
    }

    // Other devices unlock through the intercom call on the io scheduler, with the subscriber on
    // the main thread. The subscriber shows loading at start, a toast for each emitted result and
    // hides loading on completion; on error only the failure message is shown.
    final Observable unlockTask = this.intercomBiz.unlock(1, deviceInfo.getDeviceSerial(), cameraInfo.getChannelNo()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    unlockTask.subscribe(new Subscriber() {

      @Override
      public final void onNext(Object o) {
        LiveViewOpControl.this.agent.showToastRes(com.mcu.PeopleFu.R.string.video_intercom_unlocked);
      }

      @Override
      public final void onStart() {
        super.onStart();
        LiveViewOpControl.this.agent.showLoading();
      }

      @Override
      public final void onCompleted() {
        LiveViewOpControl.this.agent.hideLoading();
      }

      @Override
      public final void onError(Throwable throwable) {
        LiveViewOpControl.this.agent.showUnlockFailed();
      }
    });
  }

  @Override
  public final void onCaptureClick() {
    if(this.item != null) {
      // The saved path comes back through onCaptureSuccess.
      this.item.captureImage();
    }

  }

  @Override
  public final void onMoreClick() {
    if(this.item != null) {
      this.agent.showMoreDialog(this.item.getMoreOptions(), this.flag, this.item.isEncrypted());
    }

  }

  @Override
  public final void onRecordClick() {
    if(this.item != null) {
      // The recording state is read from the item, not from modeState, whose recording flag tracks
      // voice talk.
      if(this.item.isRecording()) {
        this.item.stopRecord();
        this.agent.updateRecordButton(false);
        return;
      }

      this.item.startRecord();
      this.agent.updateRecordButton(true);
    }

  }

  @Override
  public final void onQualityClick() {
    // Remote items always open the quality window, local items only while playing. The chosen
    // quality comes back through onQualityChanged, which restarts the stream.
    if(this.item != null && this.item instanceof RealPlayPresenter) {
      this.agent.showQualityWindow(this.item);
    } else if(this.item != null && this.item instanceof LocalLiveView && this.item.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
      this.agent.showQualityWindow(this.item);
    }

  }

  @Override
  public final void onPtzDirection(int command, boolean stop) {
    // stop is inverted into the start flag of controlPtz. For a local item with auto PTZ on,
    // command 0 is first sent with start false, then the requested command.
    if(this.item != null) {
      if(this.item instanceof LocalLiveView) {
        LocalLiveView localLiveView = (LocalLiveView)this.item;
        if(localLiveView.ptzAuto) {
          localLiveView.controlPtz(0, false, false);
        }

        localLiveView.controlPtz(command, !stop, false);
      } else {
        this.item.controlPtz(command, !stop, false);
      }
    }

  }

  @Override
  public final void onPtzSpeedChanged(int speed) {
    // Only local devices store a PTZ speed. The value is written into the device entity, and the
    // device is saved through LocalDeviceManager so the value persists; remote items ignore the
    // change.
    if(this.item != null && this.item instanceof LocalLiveView) {
      LocalDevice device = (LocalDevice)this.item.getDeviceEntity();
      device.J = speed;
      LocalDeviceManager.getInstance().saveDevice((LocalDevice)this.item.getDeviceEntity());
    }

  }

  @Override
  public final void onSettingsClick() {
    // Nothing happens unless the item has both a channel entity and a device entity.
    if(this.item != null && this.item.getChannelEntity() != null && this.item.getDeviceEntity() != null) {
      if(this.item instanceof LocalLiveView) {
        // Local devices reopen AddDeiceHomeActivity with the IP/domain registration mode set,
        // device_action_key 1 and the from-live-view extra. The device is handed over through a
        // static setter before the activity starts.
        RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
        AddDeiceHomeActivity.setLocalDevice((LocalDevice)this.item.getDeviceEntity());
        Intent intent = new Intent();
        intent.putExtra("device_action_key", 1);
        intent.putExtra("is_from_live_view", true);
        intent.setClass(this.activity, AddDeiceHomeActivity.class);
        this.activity.startActivity(intent);
      } else {
        // For remote devices the screen depends on the model and on userMode. Example: a camera
        // with userMode 2 opens guest settings, and a camera with any other mode opens share or
        // device settings depending on isShared. A non-camera with userMode 1 logs a statistic and
        // opens share or device settings, and any other non-camera case opens guest settings.
        DeviceInfoEx deviceInfo = (DeviceInfoEx)this.item.getDeviceEntity();
        if(deviceInfo.getDeviceModel().isCamera() && AppSettings.userMode.get().intValue() != 2) {
          Intent intent;
          if(deviceInfo.isShared()) {
            intent = new Intent(this.activity, ShareDeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            this.activity.startActivity(intent);
            return;
          }

          intent = new Intent(this.activity, DeviceSettingActivity.class);
          intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
          this.activity.startActivity(intent);
          return;
        }

        if(deviceInfo.getDeviceModel().isCamera() && AppSettings.userMode.get().intValue() == 2) {
          Intent guestIntent = new Intent(this.activity, GuestSettingActivity.class);
          guestIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
          this.activity.startActivity(guestIntent);
          return;
        }

        if(AppSettings.userMode.get().intValue() == 1) {
          HikStat.onEvent(this.activity, HikAction.ACTION_MYCAMERALIST_moreinfo);
          if(deviceInfo.isShared()) {
            Intent shareIntent = new Intent(this.activity, ShareDeviceSettingActivity.class);
            shareIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            this.activity.startActivity(shareIntent);
            return;
          }

          Intent settingIntent = new Intent(this.activity, DeviceSettingActivity.class);
          settingIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
          this.activity.startActivity(settingIntent);
          return;
        }

        Intent guestIntent = new Intent(this.activity, GuestSettingActivity.class);
        guestIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
        this.activity.startActivity(guestIntent);
        return;
      }
    }

  }

  @Override
  public final void onMessageClick() {
    // Only items whose device is a DeviceInfoEx are handled, and the list passed on holds just the
    // selected channel.
    if(this.item != null && this.item.getDeviceEntity() instanceof DeviceInfoEx) {
      List<ChannelInfo> channels = new ArrayList<>();
      channels.add((ChannelInfo)this.item.getChannelEntity());
      ActivityUtils.startAlarmMessageActivity(this.activity, CameraListUtils.buildCameraList((DeviceInfoEx)this.item.getDeviceEntity(), channels));
    }

  }

  @Override
  public final void onLocalFilesClick() {
    // Needs no selected item.
    ActivityUtils.startLocalFileActivity(this.activity);
  }

  @Override
  public final void onPlaybackClick() {
    // With no item selected, the general playback screen opens.
    if(this.item == null) {
      RemotePlayBackUtils.startPlayback(this.activity);
    } else if(this.item instanceof LocalLiveView) {
      LocalLiveView localLiveView = (LocalLiveView)this.item;
      // Local channels of type 3 are refused with a not-supported toast.
      if(localLiveView.getChannel() != null && localLiveView.getChannel().channelType == 3) {
        this.agent.showToastRes(com.mcu.PeopleFu.R.string.not_support);
        return;
      }

      RemotePlayBackUtils.startLocalPlayback(this.activity, localLiveView.getDevice(), localLiveView.getChannel());
    } else {
      // Every item that is not local is cast to RealPlayPresenter; a missing camera info or
      // channel number 0 is refused.
      RealPlayPresenter realPlayPresenter = (RealPlayPresenter)this.item;
      if(realPlayPresenter.getCameraInfo() != null && realPlayPresenter.getCameraInfo().getChannelNo() != 0) {
        DeviceInfoEx deviceInfo = realPlayPresenter.getDeviceInfo();
        CameraInfoEx cameraInfo = realPlayPresenter.getCameraInfo();
        // A shared camera needs permission value 1 for playback; unshared cameras go straight to
        // device playback.
        if(cameraInfo == null || !cameraInfo.isShared() || cameraInfo.getPermission(1) == 1) {
          RemotePlayBackUtils.startDevicePlayback(this.activity, deviceInfo, cameraInfo.getChannelNo());
          return;
        }

        this.agent.showToastRes(com.mcu.PeopleFu.R.string.no_playback_permission);
      } else {
        this.agent.showToastRes(com.mcu.PeopleFu.R.string.not_support);
      }
    }

  }

  @Override
  public final void onTalkTypeSelected(int index) {
    // Reached from the talk-type dialog, or directly from onTalkClick with index 0. Only local
    // items start talk here, and the flag is set first so that onTalkStarted shows the panel.
    if(this.item instanceof LocalLiveView) {
      this.modeState.recording = true;
      this.item.startVoiceTalk(index);
    }

  }

  @Override
  public final void onAlarmOutputClick() {
    // Local devices load their outputs with AlarmOutputLoadTask. Any other item is cast to
    // RealPlayPresenter, and the config task runs only when askForDeviceKey returns false.
    if(this.item != null) {
      if(this.item instanceof LocalLiveView) {
        (new LiveViewOpControl.AlarmOutputLoadTask(this.activity, (LocalDevice)this.item.getDeviceEntity())).execute(new Void[0]);
      } else if(!((RealPlayPresenter) this.item).askForDeviceKey()) {
        (new LiveViewOpControl.AlarmOutputConfigTask(this.activity, (DeviceInfoEx)this.item.getDeviceEntity(), (CameraInfoEx)this.item.getChannelEntity())).execute(new Void[0]);
      }
    }
  }

  @Override
  public final void onFishEyeClick() {
    // modeState.capturing marks the fisheye panel as open or pending, and blocks repeated presses
    // while the support check runs.
    if(this.item != null && !this.modeState.capturing) {
      // When the item reports fisheye as unavailable, the toast and progress reset happen without
      // setting the flag.
      if(this.item.isFishEyeUnavailable()) {
        this.agent.showToastRes(com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
        this.agent.hideFishProgress();
      } else {
        this.modeState.capturing = true;
        // defer runs checkFishEyeSupport at subscription time, so with subscribeOn it runs on the
        // io scheduler. A false result becomes a VideoGoNetSDKException that carries the last
        // recorded error code.
        Observable fishEyeTask = Observable.defer(new Func0() {

          @Override
          public final Object call() {
            return LiveViewOpControl.this.item.checkFishEyeSupport()?Observable.just(Boolean.TRUE):Observable.error(new VideoGoNetSDKException(null, ErrorMessageHelper.getInstance().getLastError()));
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        fishEyeTask.subscribe(new Subscriber() {

          @Override
          public final void onCompleted() {
          }

          @Override
          public final void onError(Throwable throwable) {
            // Error code 91 gets its own not-supported string, and other codes are looked up in
            // ErrorMessageHelper. After either toast the progress is hidden and the flag is
            // cleared, so the button works again.
            if(throwable instanceof VideoGoNetSDKException) {
              if(((VideoGoNetSDKException)throwable).getErrorCode() == 91) {
                LiveViewOpControl.this.agent.showToastRes(com.mcu.PeopleFu.R.string.kNetDvrErrorNoSupport);
              } else {
                LiveViewOpControl.this.agent.showToast(ErrorMessageHelper.getInstance().getErrorMessage(((VideoGoNetSDKException)throwable).getErrorCode()));
              }

              LiveViewOpControl.this.agent.hideFishProgress();
              LiveViewOpControl.this.modeState.capturing = false;
            }
          }

          @Override
          public final void onNext(Object result) {
            // The item is checked again here because the selection can become null while the check
            // runs.
            if(((Boolean)result).booleanValue() && LiveViewOpControl.this.item != null) {
              // The item's current place and correct modes are applied first, and the same values
              // go to the fragment as arguments.
              LiveViewOpControl.this.item.setWindowMode(LiveViewOpControl.this.item.getFishEyePlaceMode(), LiveViewOpControl.this.item.getFishEyeCorrectMode());
              LiveViewOpControl.this.fishEyeFragment = new LiveFishEyeFragment();
              Bundle bundle = new Bundle();
              if(LiveViewOpControl.this.item instanceof RealPlayPresenter) {
                CameraInfoEx cameraInfo = (CameraInfoEx)LiveViewOpControl.this.item.getChannelEntity();
                if(cameraInfo != null) {
                  bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceSerial());
                  bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                }
              } else if(LiveViewOpControl.this.item instanceof LocalLiveView) {
                LiveViewOpControl.this.fishEyeFragment.liveViewItem = LiveViewOpControl.this.item;
              }

              LiveViewOpControl.this.fishEyeFragment.listener = LiveViewOpControl.this;
              bundle.putInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", LiveViewOpControl.this.item.getFishEyePlaceMode());
              bundle.putInt("com.videogo.EXTRA_FISHEYE_CORRECT_MODE", LiveViewOpControl.this.item.getFishEyeCorrectMode());
              LiveViewOpControl.this.fishEyeFragment.setArguments(bundle);
              FragmentTransaction fragmentTransaction = LiveViewOpControl.this.activity.getFragmentManager().beginTransaction();
              fragmentTransaction.replace(com.mcu.PeopleFu.R.id.multirealplay_expand_ly, LiveViewOpControl.this.fishEyeFragment);
              fragmentTransaction.commitAllowingStateLoss();
              LiveViewOpControl.this.agent.showFishEyePanel();
            }
          }
        });
      }
    }

  }

  @Override
  public final void onWindowModeChanged(WINDOW_MODE mode, boolean showIndicator) {
    // The host callback hears the new mode before this class applies it.
    if(this.callback != null) {
      this.callback.onWindowModeChanged(mode);
    }

    this.setWindowMode(mode, showIndicator);
    this.agent.updatePlayAllButton(true, false);
  }

  @Override
  public final void onFullScreenChanged(boolean fullScreen) {
    if(this.callback != null) {
      this.callback.onFullScreen(fullScreen);
    }
  }

  @Override
  public final void closePtz() {
    this.closePtzPanel();
  }

  @Override
  public final void onPtzCommandStop(int command) {
    if(this.item != null) {
      // Panel key codes are translated by LiveViewContant.toPtzCommand before sending, and the
      // stop form sends that command with start false.
      int ptzCommand = LiveViewContant.toPtzCommand(command);
      this.item.controlPtz(ptzCommand, false, false);
    }
  }

  @Override
  public final void onPtzCommandStart(int command) {
    if(this.item != null) {
      int ptzCommand = LiveViewContant.toPtzCommand(command);
      this.item.controlPtz(ptzCommand, true, false);
    }
  }

  @Override
  public final void onMirrorClick() {
    // Mirror is sent only as a start command.
    this.onPtzCommandStart(LiveViewContant.PTZ_MIRROR);
  }

  @Override
  public final void onAbilityClicked(int command) {
    // A tap on a key of the landscape tool bar is a press and a release of the PTZ panel's key.
    this.onPtzCommandStart(command);
    this.onPtzCommandStop(command);
  }

  // The app has no screen or text for sharing the device or for instructions: both entries only close the menu.
  @Override
  public final void onShareClick() {
  }

  @Override
  public final void onInstructionClick() {
  }

  @Override
  public final void onPlayStart(LiveViewItem liveViewItem) {
    // The agent null checks guard these item callbacks; a started or successful play shows the
    // stop state on the play button.
    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(false);
      this.agent.updateControls(liveViewItem);
    }
  }

  @Override
  public final void onPlayStop(LiveViewItem liveViewItem) {
    // The host hears about stops from any item, not only the selected one, but the UI is reset
    // only for the selected item.
    if(this.callback != null) {
      this.callback.onLiveViewStopped();
    }

    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(true);
      this.agent.updateControls(liveViewItem);
      this.agent.resetPlayViews();
      this.resetPlayState();
    }
  }

  @Override
  public final void onPlayFailed(LiveViewItem liveViewItem) {
    if(this.callback != null) {
      this.callback.onLiveViewStopped();
    }

    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(true);
      this.agent.updateControls(liveViewItem);
      this.agent.resetPlayViews();
      this.resetPlayState();
    }
  }

  @Override
  public final void onPlayInterrupted(LiveViewItem liveViewItem) {
    // An interruption closes the panels as a stop does, but leaves the play views untouched and
    // does not notify the host.
    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(true);
      this.agent.updateControls(liveViewItem);
      this.resetPlayState();
    }
  }

  @Override
  public final void onPlaySuccess(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(false);
      this.agent.updateControls(liveViewItem);
    }
  }

  @Override
  public final void onPlayIdle(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item && this.agent != null) {
      this.agent.updatePlayButton(true);
      this.agent.updateControls(liveViewItem);
    }
  }

  @Override
  public final void onPlayTip(LiveViewItem liveViewItem, String tip) {
    // Unlike the play callbacks, this one has no agent null check.
    if(liveViewItem == this.item) {
      this.agent.showToast(tip);
    }
  }

  @Override
  public final void onTalkStarted(LiveViewItem liveViewItem) {
    // The talk panel appears only if talk was started through this class, which sets the recording
    // flag first.
    if(liveViewItem == this.item && this.modeState.recording) {
      this.agent.showTalkPanel(liveViewItem);
    }
  }

  @Override
  public final void onTalkStopped(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item) {
      // Both stop and failure clear the flag, so the next talk press starts a new talk instead of
      // stopping one.
      this.modeState.recording = false;
      this.agent.hideTalkPanel(liveViewItem);
    }
  }

  @Override
  public final void onTalkFailed(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item) {
      this.modeState.recording = false;
      this.agent.hideTalkPanel(liveViewItem);
    }
  }

  @Override
  public final void onRecordStarted(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item) {
      this.agent.showRecordTimer();
    }
  }

  @Override
  public final void onRecordStopped(LiveViewItem liveViewItem, String path) {
    if(liveViewItem == this.item) {
      this.agent.restoreRecordButton();
    }
  }

  @Override
  public final void onCaptureSuccess(LiveViewItem liveViewItem, String path) {
    if(liveViewItem == this.item) {
      this.agent.showCapture(path);
    }
  }

  @Override
  public final void onRecordTime(LiveViewItem liveViewItem, String time) {
    if(liveViewItem == this.item) {
      // The time arrives as a preformatted string and is shown as given.
      this.agent.updateRecordTime(time);
    }
  }

  @Override
  public final void onQualityChanged(LiveViewItem liveViewItem) {
    // A quality change takes effect by restarting the stream: the window closes, the stop is
    // marked as not coming from the user, and play restarts with no URL.
    if(liveViewItem == this.item) {
      this.agent.hideQualityWindow(liveViewItem);
      liveViewItem.setStoppedByUser(false);
      liveViewItem.stopPlay();
      liveViewItem.startLiveWithUrl(null, true);
    }
  }

  @Override
  public final void onPtzLimit(LiveViewItem liveViewItem) {
    if(liveViewItem == this.item) {
      this.agent.showPtzLimit(liveViewItem);
    }
  }

  @Override
  public final void onPtzAutoAction(LiveViewItem liveViewItem) {
    LogUtil.debugLog("onPtzAutoActionListener", "onPtzAutoActionListener");
    // Keeps the PTZ fragment's auto button in step with the local item's ptzAuto flag; nothing
    // changes for remote items or when no fragment is attached.
    if(liveViewItem == this.item && liveViewItem instanceof LocalLiveView && this.ptzFragment != null) {
      LivePlayPtzFragment fragment = this.ptzFragment;
      if(fragment.liveViewItem != null && fragment.liveViewItem instanceof LocalLiveView) {
        if(((LocalLiveView)fragment.liveViewItem).ptzAuto) {
          fragment.mPtzAuto.setSelected(true);
        } else {
          fragment.mPtzAuto.setSelected(false);
        }
      }

      boolean ptzAuto = ((LocalLiveView)this.item).ptzAuto;
    }
  }

  @Override
  public final void onWindowLayout(LiveViewItem liveViewItem, float scale, boolean animate) {
    // Any non-zero fisheye correct mode counts as corrected when the agent lays out the window at
    // the given scale.
    if(this.item == liveViewItem && this.item != null) {
      boolean corrected = this.item.getFishEyeCorrectMode() != 0;
      this.agent.applyWindowMode(scale, animate, corrected, false);
    }
  }

  @Override
  public final void onPtzHidden() {
    this.closePtzPanel();
  }

  public final void resetPlayState() {
    // Closes PTZ, then talk, then fisheye. Each helper checks its own flag, so calling this with
    // nothing open changes nothing.
    this.closePtzPanel();
    this.closeTalk();
    this.closeFishEyePanel();
  }

  private void closeTalk() {
    // Talk is stopped on the selected item; with no item selected, the flag stays set.
    if(this.modeState.recording && this.item != null) {
      this.modeState.recording = false;
      this.item.stopVoiceTalk();
      this.agent.hideTalkPanel(this.item);
    }
  }

  // returns true when no talk, fisheye or ptz panel was open to be closed
  @Override
  public final boolean canExit() {
    // Each call closes at most one panel, in the order talk, fisheye, PTZ. Example: with talk and
    // PTZ both open, the first back press closes talk and returns false, the second closes PTZ and
    // returns false, and the third returns true.
    boolean handled = false;
    if(this.modeState.recording) {
      this.closeTalk();
    } else if(this.modeState.capturing) {
      this.closeFishEyePanel();
    } else if(this.modeState.expanded) {
      this.closePtzPanel();
    } else {
      handled = true;
    }

    return handled;
  }

  private void closePtzPanel() {
    // Used by the reset, window-mode, exit and fragment-hide paths. Besides hiding the panel, it
    // also hides the PTZ view and lays the windows out again.
    if(this.modeState.expanded) {
      this.agent.setPtzOpen(true);
      this.modeState.expanded = false;
      this.agent.hidePtzView();
      this.agent.hidePtzPanel();
      this.agent.relayoutWindows();
      if(this.ptzFragment != null) {
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        transaction.remove(this.ptzFragment);
        transaction.commitAllowingStateLoss();
        this.ptzFragment = null;
      }
    }
  }

  private void closeFishEyePanel() {
    // Clears the flag even when no fragment was ever attached, as while the support check is still
    // pending.
    if(this.modeState.capturing) {
      this.agent.setPtzOpen(true);
      this.modeState.capturing = false;
      this.agent.hideFishEyePanel();
      if(this.fishEyeFragment != null) {
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        transaction.remove(this.fishEyeFragment);
        transaction.commitAllowingStateLoss();
        this.fishEyeFragment = null;
      }
    }
  }

  @Override
  public final void onFishEyeModeChanged(int placeMode, int correctMode) {
    // Applies both modes to the item and updates the agent's correct-mode display.
    if(this.item != null) {
      this.item.setWindowMode(placeMode, correctMode);
      this.agent.updateFishEyeMode(correctMode);
    }
  }

  @Override
  public final void onFishEyeClicked(int command) {
    if(this.item != null) {
      // A fisheye key keeps the current place mode and uses the key's command as the new correct
      // mode.
      this.onFishEyeModeChanged(this.item.getFishEyePlaceMode(), command);
    }
  }

  @Override
  public final void closeFishEye() {
    this.closeFishEyePanel();
  }

  @Override
  public final void restoreSensorOrientation() {
    // Hands screen orientation back to the sensor.
    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }

  /**
   * Three flags read across the class: expanded while the PTZ panel is open, recording while voice
   * talk runs, and capturing while the fisheye panel is open or its support check is pending.
   */
  final class ModeState {
    boolean capturing;
    boolean expanded;
    boolean recording;

    ModeState() {
      this.expanded = false;
      this.recording =false;
      this.capturing =false;
    }
  }

  /**
   * Queries a local device's alarm outputs in the background, then opens the alarm-output screen
   * or shows a toast. The context must be an Activity, because onPostExecute casts it.
   */
  final class AlarmOutputLoadTask extends AsyncTask {
    private int errorCode;
    private Context context;
    private LocalDevice device;

    AlarmOutputLoadTask(Context context, LocalDevice device) {
      this.context = context;
      this.device = device;
    }

    @Override
    protected final void onPreExecute() {
      LiveViewOpControl.this.agent.showLoading();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      // The instanceof test also makes a null device return false.
      if(this.device instanceof LocalDevice) {
        LocalDevice localDevice = this.device;
        if(DeviceCheckManager.getInstance().queryAlarmOutputs(localDevice)) {
          return true;
        }

        // The error is read right after the failed query so that onPostExecute can format it.
        this.errorCode = ErrorMessageHelper.getInstance().getLastError();
      }

      return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      LiveViewOpControl.this.agent.hideLoading();
      if(success.booleanValue()) {
        // Example: a device that reports 0 outputs after a successful query gets the zero-outputs
        // toast instead of the screen.
        if(this.device.alarmOutputCount > 0) {
          Intent intent = new Intent();
          intent.setClass(this.context, AlarmOutputActivity.class);
          // Request code 3 identifies this screen's result in the activity, and the opening
          // animation follows the push-animation setting.
          intent.putExtra("device_db_id", this.device.getDbId());
          ((Activity) this.context).startActivityForResult(intent, 3);
          if(CustomApplication.getInstance().config.isPushAnimation()) {
            ((Activity) this.context).overridePendingTransition(com.mcu.PeopleFu.R.anim.push_left_in, com.mcu.PeopleFu.R.anim.push_left_out);
          } else {
            ((Activity) this.context).overridePendingTransition(com.mcu.PeopleFu.R.anim.popup_show, com.mcu.PeopleFu.R.anim.popup_dismiss);
          }

        } else {
          Utils.showToast(this.context, this.context.getResources().getString(com.mcu.PeopleFu.R.string.kZeroAlarmOutput));
        }
      } else {
        // The failure toast reads as the device name, a colon, then the error message in brackets.
        StringBuffer buffer = new StringBuffer();
        String message = ErrorMessageHelper.getInstance().getErrorMessage(this.errorCode);
        
        buffer.append(this.device.getName()).append(":");
        buffer.append(" [")
           .append(message)
           .append("]");
        Utils.showToast(this.context, buffer.toString());
      }
    }
  }

  /**
   * Logs in to a remote device through the network SDK, reads the on state and name of each alarm
   * output, and opens HcAlarmOutputActivity with them or shows a toast.
   */
  class AlarmOutputConfigTask extends AsyncTask {

    private final String logTag = AlarmOutputConfigTask.class.getName();
    private int errorCode;
    private ArrayList<LocalDevice.OutputAlarmConfig> outputConfigs;
    private Context context;
    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;

    AlarmOutputConfigTask(Context context, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
      this.context = context;
      this.deviceInfo = deviceInfo;
      this.cameraInfo = cameraInfo;
    }

    @Override
    protected void onPreExecute() {
      LiveViewOpControl.this.agent.showLoading();
    }

    private Boolean loadAlarmOutputs() {
      // Without a network the task fails at once with error 5600, stored both here and in
      // ErrorMessageHelper.
      if(!NetStatusUtil.isNetworkAvailable()) {
        ErrorMessageHelper.getInstance().setLastError(5600);
        this.errorCode = 5600;
        return false;
      }

      try {
        // login signals failure by returning -1 or by throwing, and both cases end the task with
        // an error code.
        if(this.deviceInfo.login() == -1) {
          this.errorCode = ErrorMessageHelper.getInstance().getLastError();
          return false;
        }
      } catch (HCNetSDKException e) {
        e.printStackTrace();
        this.errorCode = e.getErrorCode();
        return false;
      }

      NET_DVR_ALARMOUTSTATUS_V30 nvrAlarmOutStatus = new NET_DVR_ALARMOUTSTATUS_V30();
      // The status call fills one Output entry per output; on failure, the code comes from the
      // SDK's last error.
      if(!HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(this.deviceInfo.sdkUserId, nvrAlarmOutStatus)) {
        int lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
        ErrorMessageHelper.getInstance().setLastError(lastError);
        this.errorCode = lastError;
        return false;
      }

      // The output count is a signed byte, so a value of 128 or more reads as negative and, like
      // 0, returns success with no configs. onPostExecute then shows the zero-outputs toast.
      byte byAlarmOutPortNum = this.deviceInfo.netDeviceInfo.byAlarmOutPortNum;
      if(byAlarmOutPortNum <= 0) {
        return true;
      }

      this.outputConfigs = new ArrayList<>();
      // Example: with 2 outputs and Output values {1, 0}, configs 0 and 1 get the default name
      // followed by their index; the first is on and the second off.
      for(int i = 0; i < byAlarmOutPortNum; ++i) {
        String name = CustomApplication.getInstance().getResources().getString(com.videogosdk.R.string.kAlarmOutput) + " " + i;
        LocalDevice.OutputAlarmConfig config = new LocalDevice.OutputAlarmConfig(i, nvrAlarmOutStatus.Output[i] > 0, name);
        this.outputConfigs.add(config);
      }

      for(LocalDevice.OutputAlarmConfig outputAlarmConfig : this.outputConfigs) {
        NET_DVR_ALARMOUTCFG_V30 nvrAlarmOut = new NET_DVR_ALARMOUTCFG_V30();
        // Each output's name is then fetched with config command 1026 at its index; when that
        // fetch fails, the default name stays.
        if(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(this.deviceInfo.sdkUserId, 1026, outputAlarmConfig.index, nvrAlarmOut)) {
          // The name bytes are logged once as a string and then one by one.
          LogUtil.infoLog(this.logTag, this.logTag + " 数组长度： " + nvrAlarmOut.sAlarmOutName.length + " outputname: " + ByteArrayUtil.bytesToString(nvrAlarmOut.sAlarmOutName));

          for(int i = 0; i < nvrAlarmOut.sAlarmOutName.length; ++i) {
            LogUtil.infoLog(this.logTag, this.logTag + " byte: " + (int) nvrAlarmOut.sAlarmOutName[i]);
          }

          outputAlarmConfig.name = ByteArrayUtil.bytesToString(nvrAlarmOut.sAlarmOutName);
        }
      }

      return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return this.loadAlarmOutputs();
    }

    @Override
    protected void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      LiveViewOpControl.this.agent.hideLoading();
      if(success.booleanValue()) {
        if(this.deviceInfo.netDeviceInfo.byAlarmOutPortNum > 0) {
          Intent intent = new Intent();
          intent.setClass(this.context, HcAlarmOutputActivity.class);
          // The configs go in as a parcelable list together with the device serial and channel
          // number; request code 3 matches the one in the local task.
          intent.putParcelableArrayListExtra("OutputAlarmConfigs", this.outputConfigs);
          intent.putExtra("device_id", this.deviceInfo.getDeviceSerial());
          intent.putExtra("channel_no", this.cameraInfo.getChannelNo());
          ((Activity) this.context).startActivityForResult(intent, 3);
          if(CustomApplication.getInstance().config.isPushAnimation()) {
            ((Activity) this.context).overridePendingTransition(com.mcu.PeopleFu.R.anim.push_left_in, com.mcu.PeopleFu.R.anim.push_left_out);
          } else {
            ((Activity) this.context).overridePendingTransition(com.mcu.PeopleFu.R.anim.popup_show, com.mcu.PeopleFu.R.anim.popup_dismiss);
          }

        } else {
          Utils.showToast(this.context, this.context.getResources().getString(com.mcu.PeopleFu.R.string.kZeroAlarmOutput));
        }
      } else {
        StringBuffer buffer = new StringBuffer();
        String message = ErrorMessageHelper.getInstance().getErrorMessage(this.errorCode);
        buffer.append(this.deviceInfo.getName()).append(":");
        buffer.append(" [").append(message).append("]");
        Utils.showToast(this.context, buffer.toString());
      }
    }
  }
}
