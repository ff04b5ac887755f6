/*
 * Shows and edits a device's domain-name mapping settings: the domain, automatic or manual
 * mapping, the server and HTTP ports, and the stored login username and password for that device.
 * onCreate loads the cached device record for the id passed in the intent, fills the fields from
 * it, and starts the form read-only. The title-bar button switches to editing on the first press.
 * On the second press it validates the input and sends the mapping config asynchronously; on
 * success it updates the cached record, logs in with the entered credentials and stores them only
 * if that login succeeds. setMappingType and setEditMode both enable or disable the port fields,
 * so whichever runs last decides their state.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceCredentialStore;
import unnamed.DeviceInfoManager;

public class DevicePortInfoActivity extends RootActivity {

   @BindView(R.id.domain_name_edt)
   EditText mDomainNameEdt;
   @BindView(R.id.mapping_select_tv)
   TextView mMappingSelectTv;
   @BindView(R.id.server_port_edt)
   EditText mServerPortEdt;
   @BindView(R.id.http_port_edt)
   EditText mHttpPortEdt;
   @BindView(R.id.username_edt)
   EditText mUsernameEdt;
   @BindView(R.id.password_edt)
   EditText mPasswordEdt;
   @BindView(R.id.title_bar)
   TitleBar mTitleBar;
   @BindView(R.id.remote_control_layout)
   TableRow mRemoteControlLayout;
   @BindView(R.id.remote_config_layout)
   TableRow mRemoteConfigLayout;
   @BindView(R.id.serpver_port_line)
   View mSerpverPortLine;
   @BindView(R.id.http_port_line)
   View mHttpPortLine;
   @BindView(R.id.server_port_tb)
   View mServerPortTb;
   @BindView(R.id.http_port_tb)
   View mHttpPortTb;
   @BindView(R.id.mapping_select_arrow)
   View mMappingSelectArrow;
   /**
    * Cached device record looked up in onCreate; its hiddnsInfo fills the form and is written
    * after a successful save, and it is non-null once onCreate gets past its early return.
    */
   DeviceInfoEx mDeviceInfo;
   /**
    * Current mapping choice, 0 for automatic or 1 for manual, as set by setMappingType. It decides
    * whether ports are validated and which hiddnsInfo port fields a save writes.
    */
   int mMappingType;


   String mDeviceId;

   /**
    * Right title-bar button whose icon setEditMode swaps between edit and save, so it must be
    * created before setEditMode first runs.
    */
   private Button mEditButton;
   // 编辑状态：0为不可编辑，1为可编辑
   int mEditMode = 0;
   private String TAG = DevicePortInfoActivity.class.getName();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.device_portinfo_layout);

      ButterKnife.bind(this);

      mDeviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

      mDeviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(mDeviceId);

      // Every later step reads hiddnsInfo from this record, so without one the screen reports the
      // device as not added and closes at once.
      if (mDeviceInfo == null) {
         showToast(R.string.device_have_not_added);
         finish();
         return;
      }

      mTitleBar.setTitle(getResources().getString(R.string.device_portinfo));
      mTitleBar.addBackButton();
      // One button does two jobs: in read-only mode a press only enables editing, and in edit mode
      // it validates and saves.
      mEditButton = mTitleBar.addRightButton(R.drawable.device_edit_s, 0, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            String errorMsg = "";

            if (mEditMode == 0) { //可编辑
               setEditMode(1);
            } else { //保存
               final String domainName = mDomainNameEdt.getText().toString();
               final String serverPort = mServerPortEdt.getText().toString();
               final String httpPort = mHttpPortEdt.getText().toString();
               // Only the password is trimmed; the domain and username are used exactly as typed.
               final String password = mPasswordEdt.getText().toString().trim();
               final String username = mUsernameEdt.getText().toString();
               int errorStrID = 0;

               // Domain rules are checked in order and only the first failure is reported: empty,
               // length outside 6 to 32, trailing hyphen, or a first character that is not
               // lowercase unless the whole name equals the device id. For example, "cam" fails on
               // length, "camera-" on the hyphen and "Camera1" on case.
               if (TextUtils.isEmpty(domainName)) {
                  errorStrID = R.string.domain_port_error1;
               } else if (domainName.length() < 6 || domainName.length() > 32) {
                  errorStrID = R.string.domain_port_error4;
               } else if (String.valueOf(domainName.charAt(domainName.length() - 1))
                     .equals("-")) {
                  errorStrID = R.string.domain_port_error2;
               } else if (!Character.isLowerCase(domainName.charAt(0)) && !domainName.equals(
                     mDeviceId)) {
                  errorStrID = R.string.domain_port_error3;
               }

               if (errorStrID > 0) {
                  errorMsg = getResources().getString(errorStrID);
               } else {
                  if (mMappingType == 1) {
                     // Ports are checked only in manual mode. The length test short-circuits
                     // first, so parseInt only sees at most five characters and cannot overflow
                     // int. The server port must be 2001 to 65535 (2000 is rejected, 8000
                     // accepted), and the HTTP port 1 to 65535.
                     if (TextUtils.isEmpty(serverPort)) {
                        errorStrID = R.string.server_port_error1;
                     } else if (serverPort.length() > 5 || Integer.parseInt(serverPort) <= 2000
                           || Integer.parseInt(serverPort) > 65535) {
                        errorStrID = R.string.kErrorSADPDevicePortRange;
                     }

                     if (errorStrID > 0) {
                        errorMsg = getResources().getString(errorStrID);
                     } else {
                        if (TextUtils.isEmpty(httpPort)) {
                           errorStrID = R.string.http_port_error1;
                        } else if (httpPort.length() > 5 || Integer.parseInt(httpPort) <= 0
                              || Integer.parseInt(httpPort) > 65535) {
                           errorStrID = R.string.kErrorDevicePortRange;
                        }
                        if (errorStrID > 0) {
                           errorMsg = getResources().getString(errorStrID);
                        }
                     }
                  }
               }

               // Credentials are checked only after the domain and ports pass. errorStrID is still
               // 0 at this point, so any value it takes now comes from the username or password
               // check.
               if (TextUtils.isEmpty(errorMsg)) {//用户名
                  if (TextUtils.isEmpty(username)) {
                     errorStrID = R.string.register_user_name_is_null;
                  }
                  if (errorStrID > 0) {
                     errorMsg = getResources().getString(errorStrID);
                  } else {//登录密码
                     if (TextUtils.isEmpty(password)) {
                        errorStrID = R.string.password_is_null;
                     }

                     if (errorStrID > 0) {
                        errorMsg = getResources().getString(errorStrID);
                     }
                  }
               }

               if (!TextUtils.isEmpty(errorMsg)) {
                  showToast(errorMsg);
                  return;
               }

               // 先保存域名映射配置，成功后再登录设备
               IDeviceBiz iDeviceBiz = BizFactory.create(IDeviceBiz.class);
               showWaitingDialog();
               // Empty port text is sent as 0. An example is an automatic-mode field that was
               // shown blank because the stored port was 0.
               Observable observableTask = iDeviceBiz.setHiddnsConfig(mDeviceId, domainName,
                     mMappingType, "".equals(serverPort) ? 0 : Integer.parseInt(serverPort),
                     "".equals(httpPort) ? 0 : Integer.parseInt(httpPort)).compose(
                     Utils.applySchedulers());
               // onCompleted does nothing; the follow-up login starts in onNext, so the mapping is
               // saved before the credentials are tried.
               observableTask.subscribe(new Subscriber<Void>() {
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                    dismissWaitingDialog();
                     // Three specific error codes get dedicated messages; any other code is shown
                     // inside the generic modify-failed message.
                     VideoGoNetSDKException veex = (VideoGoNetSDKException) e;
                     if (veex.getErrorCode() == 102025) {
                        showToast(R.string.device_domain_repeat);
                     } else if (veex.getErrorCode() == 102000) {
                        showToast(R.string.device_not_exit);
                     } else if (veex.getErrorCode() == 99994) {
                        showToast(R.string.hiddns_parameter_error);
                     } else {
                        showToast(R.string.detail_modify_fail, veex.getErrorCode());
                     }

                  }

                  @Override
                  public void onNext(Void aVoid) {
                    dismissWaitingDialog();
                     // The cached record is updated to match what was sent. Manual mode writes the
                     // manual port fields and automatic mode the regular ones, so each mode keeps
                     // its own ports for setMappingType to show later.
                     mDeviceInfo.hiddnsInfo.mappingMode = mMappingType;
                     mDeviceInfo.hiddnsInfo.domainName = domainName;
                     if (mMappingType == 1) {
                        mDeviceInfo.hiddnsInfo.manualServerPort = Integer.parseInt(serverPort);
                        mDeviceInfo.hiddnsInfo.manualHttpPort = Integer.parseInt(httpPort);
                     } else {
                        mDeviceInfo.hiddnsInfo.serverPort = "".equals(serverPort) ? 0 : Integer.parseInt(serverPort);
                        mDeviceInfo.hiddnsInfo.httpPort = "".equals(httpPort) ? 0 : Integer.parseInt(httpPort);
                     }

                     showWaitingDialog();
                     // Login uses the entered credentials, which reach DeviceCredentialStore only
                     // when login succeeds; a failed login leaves the previously stored pair in
                     // place.
                     HcNetCtrlInstance.INSTANCE.loginDevice(mDeviceInfo, username, password,
                           new HcNetCtrlInstance.LoginCallback() {
                              @Override
                              public final void onLoginResult(int errorCode, boolean isOk) {
                                 dismissWaitingDialog();
                                 if (isOk) {
                                    DeviceCredentialStore.getInstance().putUserName(mDeviceId, username);
                                    DeviceCredentialStore.getInstance().putPassword(mDeviceId, password);
                                    showToast(R.string.param_success);
                                    onBackPressed();
                                 } else {
                                    WidgetHelper.showErrorToast(DevicePortInfoActivity.this, errorCode);
                                 }
                                 // Both outcomes return the form to read-only, even though the
                                 // mapping itself has already been saved.
                                 setEditMode(0);
                              }
                           }
                     );
                  }
               });
            }
         }
      });

      mMappingType = mDeviceInfo.hiddnsInfo.mappingMode;
      mDomainNameEdt.setText(mDeviceInfo.hiddnsInfo.domainName);
      // setMappingType fills the port fields and enables them in manual mode. The setEditMode call
      // below must run after it so the fields are disabled again for the read-only start.
      setMappingType(mDeviceInfo.hiddnsInfo.mappingMode);
      mUsernameEdt.setText(DeviceCredentialStore.getInstance().getUsername(mDeviceId));
      mPasswordEdt.setText(DeviceCredentialStore.getInstance().getPassword(mDeviceId));

      setEditMode(mEditMode);
   }

   /**
    * 功能描述: 设置不可/可编辑状态
    *
    * @param mode 0为不可编辑状态,1为可编辑状态
    */
   private void setEditMode(int mode) {
      mEditMode = mode;
      if (mode == 0) {
         mEditButton.setBackgroundResource(R.drawable.device_edit_s);
         mTitleBar.setTitle(R.string.device_portinfo);
         mDomainNameEdt.setEnabled(false);
         mServerPortEdt.setEnabled(false);
         mHttpPortEdt.setEnabled(false);
         mUsernameEdt.setEnabled(false);
         mPasswordEdt.setEnabled(false);
         // Making the picker unclickable means the mapping type can change only while editing.
         mMappingSelectTv.setClickable(false);

         mMappingSelectArrow.setVisibility(View.INVISIBLE);
         // Read-only mode shows the remote control and remote config rows. Edit mode hides them,
         // so neither can be opened in the middle of an edit.
         mRemoteControlLayout.setVisibility(View.VISIBLE);
         mRemoteConfigLayout.setVisibility(View.VISIBLE);
      } else {
         mTitleBar.setTitle(R.string.kEditDevice);
         mEditButton.setBackgroundResource(R.drawable.device_save_s);
         mDomainNameEdt.setEnabled(true);
         //手动映射模式下，才能编辑端口
         if (mMappingType == 0) {
            mServerPortEdt.setEnabled(false);
            mHttpPortEdt.setEnabled(false);
         } else {
            mServerPortEdt.setEnabled(true);
            mHttpPortEdt.setEnabled(true);
         }
         mUsernameEdt.setEnabled(true);
         mPasswordEdt.setEnabled(true);
         mMappingSelectTv.setClickable(true);

         mMappingSelectArrow.setVisibility(View.VISIBLE);
         mRemoteControlLayout.setVisibility(View.GONE);
         mRemoteConfigLayout.setVisibility(View.GONE);
      }
   }

   @OnClick({R.id.mapping_select_tv, R.id.remote_config_layout, R.id.remote_control_layout,
         R.id.how_to_settings_port})
   public void onClick(View view) {
      Intent intent;
      switch (view.getId()) {
         case R.id.mapping_select_tv:
            // Item order matches setMappingType's codes, index 0 automatic and 1 manual, so the
            // picked index is passed straight through. Picking only refills the fields; nothing is
            // saved until the save button is pressed.
            String[] mappingType = {getResources().getString(R.string.self_mapping),
                  getResources().getString(R.string.hand_mapping)};

            new AlertDialog.Builder(this).setItems(mappingType, new DialogInterface.OnClickListener
                  () {
               @Override public final void onClick(DialogInterface dialogInterface, int i) {
                  setMappingType(i);
               }
            }).show();
            break;
         case R.id.remote_control_layout:
            // Remote control opens only when both a username and a password are stored for this
            // device.
            if (TextUtils.isEmpty(DeviceCredentialStore.getInstance()
                  .getUsername(mDeviceId)) || TextUtils.isEmpty(
                  DeviceCredentialStore.getInstance().getPassword(mDeviceId))) {
               showToast(R.string.unconfig_device);
               return;
            }
            intent = new Intent(this, InventControlActivity.class);
            intent.putExtra("device_id", mDeviceInfo.getDeviceId());
            startActivity(intent);

            break;

         case R.id.remote_config_layout:
            // Remote config opens only on API level 17 and above; on older versions the tap does
            // nothing. On newer versions it needs the same stored credentials as remote control.
            if (Build.VERSION.SDK_INT >= 17) {
               if (TextUtils.isEmpty(DeviceCredentialStore.getInstance()
                     .getUsername(mDeviceId)) || TextUtils.isEmpty(
                     DeviceCredentialStore.getInstance().getPassword(mDeviceId))) {
                  showToast(R.string.unconfig_device);
                  return;
               }
               intent = new Intent();
               intent.setClass(this, HikDeviceConfigActivity.class);
               intent.putExtra("device_id", mDeviceInfo.getDeviceId());
               startActivityForResult(intent, 2);
            }
            break;

         case R.id.how_to_settings_port:
            ActivityUtils.showPortMappingHelp(this);
            break;
         default:
            break;
      }
   }

   /**
    * 功能描述:设置映射方式
    *
    * @param mapping 0为自动映射，1为手动映射
    */
   public final void setMappingType(int mapping) {
      // Runs on load and from the picker, and enables or disables the port fields itself whatever
      // the edit mode. A stored port of 0 shows as empty text: manualServerPort 8000 shows "8000",
      // while 0 shows a blank field with the please-write hint in manual mode and no hint in
      // automatic mode.
      mMappingType = mapping;
      if (mMappingType == 0) {
         mServerPortEdt.setEnabled(false);
         mHttpPortEdt.setEnabled(false);
         mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
         if (mDeviceInfo.hiddnsInfo.serverPort == 0) {
            mServerPortEdt.setHint("");
         }
         if (mDeviceInfo.hiddnsInfo.httpPort == 0) {
            mHttpPortEdt.setHint("");
         }
         mServerPortEdt.setText(
               mDeviceInfo.hiddnsInfo.serverPort == 0 ? "" : mDeviceInfo.hiddnsInfo.serverPort + "");
         mHttpPortEdt.setText(mDeviceInfo.hiddnsInfo.httpPort == 0 ? "" : mDeviceInfo.hiddnsInfo.httpPort + "");
      } else {
         mServerPortEdt.setEnabled(true);
         mHttpPortEdt.setEnabled(true);
         mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
         if (mDeviceInfo.hiddnsInfo.manualServerPort == 0) {
            mServerPortEdt.setHint(R.string.please_write);
         }
         if (mDeviceInfo.hiddnsInfo.manualHttpPort == 0) {
            mHttpPortEdt.setHint(R.string.please_write);
         }
         mServerPortEdt.setText(mDeviceInfo.hiddnsInfo.manualServerPort == 0 ? "" : mDeviceInfo.hiddnsInfo.manualServerPort + "");
         mHttpPortEdt.setText(mDeviceInfo.hiddnsInfo.manualHttpPort == 0 ? "" : mDeviceInfo.hiddnsInfo.manualHttpPort + "");
      }
   }
}
