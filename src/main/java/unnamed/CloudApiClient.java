/*
 * Wraps the app's cloud REST calls in one shared client. Each method fills a request bean, posts
 * it through restClient.request with an API path and a response parser, and turns the reply into
 * app objects, usually appended to caller-supplied lists or copied into a passed device. Login
 * passes its response through saveLoginData, which sorts the bound terminal list, and then calls
 * setSessionId, which empties the token batch that fetchTokens refills. A separate session from a
 * fixed statistics account is cached for 24 hours, filled in by reportVideoStat when its request
 * has no session id, and dropped on error 99997. Request failures reach callers as
 * VideoGoNetSDKException, except in getCheckCodeImage, fetchTokens and getReportSessionId, which
 * print and swallow them.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.BatchGetTokens;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.bean.req.GetCloudDetailReq;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.accountmgr.BatchGetTokensReq;
import com.videogo.restful.model.accountmgr.BatchGetTokensResp;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.ModifyPwdReq;
import com.videogo.restful.model.accountmgr.ModifyPwdResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeReq;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.cloudmgr.GetCloudDetailInfoResp;
import com.videogo.restful.model.BaseResponse;
import com.google.gson.reflect.TypeToken;
import com.videogo.restful.model.devicemgr.AddDevReq;
import com.videogo.restful.model.devicemgr.AddDevResp;
import com.videogo.restful.model.devicemgr.DelDevReq;
import com.videogo.restful.model.devicemgr.DelDevResp;
import com.videogo.restful.model.devicemgr.GetDVRCamersReq;
import com.videogo.restful.model.devicemgr.GetDVRCamersResp;
import com.videogo.restful.model.devicemgr.GetDevDetectorReq;
import com.videogo.restful.model.devicemgr.GetDevDetectorResp;
import com.videogo.restful.model.devicemgr.GetDevInfoReq;
import com.videogo.restful.model.devicemgr.GetDevInfoResp;
import com.videogo.restful.model.devicemgr.GetDevStatusReq;
import com.videogo.restful.model.devicemgr.GetDevStatusResp;
import com.videogo.restful.model.devicemgr.GetNVRCamersReq;
import com.videogo.restful.model.devicemgr.GetNVRCamersResp;
import com.videogo.restful.model.devicemgr.GetUpradeInfoReq;
import com.videogo.restful.model.devicemgr.GetUpradeInfoResp;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusReq;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusResp;
import com.videogo.restful.model.msgmgr.DelLeaveMsgReq;
import com.videogo.restful.model.msgmgr.DelLeaveMsgResp;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListReq;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListResp;
import com.videogo.restful.model.msgmgr.MarkLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkLeaveReadResp;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyReq;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyResp;
import com.videogo.restful.model.other.DataReportReq;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetImageCodeReq;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.servermgr.GetServersInfoReq;
import com.videogo.restful.model.servermgr.GetServersInfoResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

import rx.Observable;
import rx.Subscriber;

/**
 * One instance, created lazily by getInstance, holds the login response, the user session id, a
 * token batch with its fetch time, and the report session with its own timestamp.
 */
public final class CloudApiClient {
    // 客户端实例
    private static CloudApiClient instance = null;

    // 账户管理实例
    public AccountManager appConfig = null;
    // REST客户端
    public SdkInitializer restClient = null;

    // 会话ID
    public String sessionId = "";
    // 登录数据
    public LoginRespData loginData = null;
    // Token列表
    private List<String> tokens = null;
    // 配置信息列表
    public List<ConfigInfo> configInfos = null;

    // 用户绑定类型
    public int userBindType;
    // 绑定终端列表
    private List<BindTerminal> bindTerminals = null;
    // 字符数据
    private String cachedText = null;

    // Token获取时间
    private long tokensFetchTime = 0;
    // Token获取耗时
    private long tokensElapsed = 0;
    // 待处理计数
    private int pendingCount = 0;

    // 上报会话ID
    private String reportSessionId = "";
    // 上报会话时间
    private long reportSessionTime = 0;

    // 绑定终端开关
    private boolean bindTerminalEnabled = false;
    // 打开终端开关
    private boolean openTerminalEnabled = false;

    /**
     * Private, so getInstance is the only way to obtain a client. Both collaborators are
     * singletons, taken once here and reused by the instance methods.
     */
    private CloudApiClient() {
        this.appConfig = AccountManager.getInstance();
        this.restClient = SdkInitializer.getInstance();
    }

    // 获取客户端实例
    public static synchronized CloudApiClient getInstance() {
        // Synchronized, so concurrent first calls still create only one client.
        if (instance == null)
            instance = new CloudApiClient();
        return instance;
    }

    // 添加设备
    public final void addDevice(String deviceSerial, String validateCode, int deleteWeakUser, List<CameraInfoEx> outCameraList, List<DeviceInfoEx> outDeviceList) throws VideoGoNetSDKException {
        // Results are appended to the caller's lists, which are not cleared first. If the server
        // returns no data, nothing is added and no error is raised.
        AddDev req = new AddDev();
        req.setDeviceSerial(deviceSerial);
        req.setValidateCode(validateCode);

        // userType is 0 when userMode is 1, the value login stores, and 1 for any other mode; for
        // example, mode 2 gives 1.
        int x = AppSettings.userMode.get().intValue() != 1 ? 1 : 0;
        req.setUserType(x);

        // The flag is sent as decimal text, so 1 becomes "1".
        req.setDeleteWeakUser(String.valueOf(deleteWeakUser));
        // 发送请求
        AddData addData = (AddData) this.restClient.request(new AddDevReq().buidParams(req), "/api/device/add", new AddDevResp());
        if (addData != null) {
            // 处理摄像头
            List<CameraItem> cameras = addData.getCameraItems();
            for (int i = 0; i < cameras.size(); i++) {
                CameraInfoEx info = cameras.get(i).convToCameraInfo();
                // Each new camera and the device are placed in CameraGroupEx.DEFAULT_GROUP here,
                // overriding whatever group the conversion set.
                info.groupId = CameraGroupEx.DEFAULT_GROUP;
                outCameraList.add(info);
            }
            // 处理设备
            DeviceInfoEx deviceInfo = addData.getDeviceItem().convToDeviceInfo();
            deviceInfo.groupId = CameraGroupEx.DEFAULT_GROUP;
            outDeviceList.add(deviceInfo);
        }
    }

    // 上报数据
    public final void reportData(DataReport req) throws VideoGoNetSDKException {
        // Failures are rethrown. Error code 99997 also empties reportSessionId, so the next
        // getReportSessionId call logs in again instead of reusing the cached id.
        try {
            this.restClient.request(new DataReportReq().buidParams(req), "/api/other/data/report", new DataReportResp());
        } catch (VideoGoNetSDKException e) {
            if (e.getErrorCode() == 99997) {
                reportSessionId = "";
            }
            throw e;
        }
    }

    // 删除设备
    public final void deleteDevice(String deviceSerial, String verifyKey, int isFactory) throws VideoGoNetSDKException {
        // Both cloud deletion flags are sent as 0, and the caller's isFactory value goes out as
        // the user type. The reply is not read, so success means only that no exception was
        // thrown.
        DelDev req = new DelDev();
        req.setDeviceSerial(deviceSerial);
        req.setFeatureCode(verifyKey);
        req.setDelCloudSubFlag(0);
        req.setDelCloudFlag(0);
        req.setUserType(isFactory);
        this.restClient.request(new DelDevReq().buidParams(req), "/api/device/delete", new DelDevResp());
    }

    // 加载模拟摄像头
    public final void loadAnalogCameras(List<CameraInfoEx> outList, String deviceSerial) throws VideoGoNetSDKException {
        // Converted cameras are appended in server order; a null response leaves the list
        // unchanged.
        GetDVRCamers req = new GetDVRCamers();
        req.setDeviceSerial(deviceSerial);
        List<CameraItem> cameras = (List<CameraItem>) this.restClient.request(new GetDVRCamersReq().buidParams(req), "/api/device/cameras/analog", new GetDVRCamersResp());
        if (cameras != null) {
            for (int i = 0; i < cameras.size(); i++) {
                CameraInfoEx info = cameras.get(i).convToCameraInfo();
                outList.add(info);
            }
        }
    }

    // 加载数字摄像头
    public final void loadDigitalCameras(List<DeviceInfoEx> outList, String deviceSerial) throws VideoGoNetSDKException {
        GetNVRCamers req = new GetNVRCamers();
        req.setDeviceSerial(deviceSerial);
        // Digital channels come back as DeviceItem entries and become DeviceInfoEx objects,
        // whereas the analog call yields camera entries. A null response adds nothing.
        List<DeviceItem> devices = (List<DeviceItem>) this.restClient.request(new GetNVRCamersReq().buidParams(req), "/api/device/cameras/digital", new GetNVRCamersResp());
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfoEx info = devices.get(i).convToDeviceInfo();
                outList.add(info);
            }
        }
    }

    // 加载探测器
    public final void loadDetectors(List<PeripheralInfo> outList, String deviceSerial) throws VideoGoNetSDKException {
        // Detectors are converted to PeripheralInfo and appended in the order received; a null
        // response adds nothing.
        GetDetectrosInfo req = new GetDetectrosInfo();
        req.setDeviceSerial(deviceSerial);
        req.sort = true;
        List<DetectorItem> detectors = (List<DetectorItem>) this.restClient.request(new GetDevDetectorReq().buidParams(req), "/api/device/detectors", new GetDevDetectorResp());
        if (detectors != null) {
            for (int i = 0; i < detectors.size(); i++) {
                PeripheralInfo info = detectors.get(i).convToPeripheralInfo();
                outList.add(info);
            }
        }
    }

    // 刷新设备状态
    public final void refreshDeviceStatus(DeviceInfoEx outInfo) throws VideoGoNetSDKException {
        // A null device is ignored. Otherwise the passed object is updated in place from the
        // server status and nothing is returned.
        if (outInfo != null) {
            GetDevStatus req = new GetDevStatus();
            req.setDeviceSerial(outInfo.getDeviceSerial());
            DevStatus status = (DevStatus) this.restClient.request(new GetDevStatusReq().buidParams(req), "/api/device/getStatus", new GetDevStatusResp());
            if (status != null) {
                outInfo.setDefence(status.getDefence());
                // Only the first character of the disk status text is stored, at status index 1;
                // for example, 0 gives '0', 12 gives '1' and -1 gives '-'.
                outInfo.setStatusAt(1, String.valueOf(status.getDiskStatus()).charAt(0));
                outInfo.setOnlineStatus(status.getOnlineStatus());
                outInfo.setPrivateStatus(status.getPrivateStatus());
                // Upgrade state and progress are copied only for devices that report upgrade
                // support; other devices keep their current values.
                if (outInfo.isUpgradeSupported()) {
                    outInfo.setUpgradeStatus(status.getUpgradeStatus());
                    outInfo.upgradeProgress = status.getUpgradeProgress();
                }
            }
        }
    }

    // 设置会话ID
    public final void setSessionId(String newSessionId) {
        // Changing the session also clears the token batch and resets its fetch time, so the next
        // fetchTokens call requests a fresh batch.
        this.sessionId = newSessionId;
        this.clearTokens2();
    }

    // 获取服务器信息
    public final ServerInfo getServerInfo() throws VideoGoNetSDKException {
        try {
            // As in reportData, error 99997 drops the cached report session before the exception
            // is rethrown.
            return (ServerInfo) this.restClient.request(new GetServersInfoReq().buidParams(new BaseInfo()), "/api/server/info/get", new GetServersInfoResp());
        } catch (VideoGoNetSDKException e) {
            if (e.getErrorCode() == 99997) {
                reportSessionId = "";
            }
            throw e;
        }
    }

    // 获取设备信息
    public final DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
        GetDevInfo req = new GetDevInfo();
        req.setDeviceSerial(deviceSerial);
        // Returns null, not an exception, when the server sends no device item.
        DeviceItem deviceItem = (DeviceItem) this.restClient.request(new GetDevInfoReq().buidParams(req), "/api/device/get", new GetDevInfoResp());
        return deviceItem == null ? null : deviceItem.convToDeviceInfo();
    }

    // 获取升级信息
    public final UpgradeData getUpgradeInfo(String deviceSerial) throws VideoGoNetSDKException {
        GetDevInfo req = new GetDevInfo();
        req.setDeviceSerial(deviceSerial);
        // Uses the same request bean as getDeviceInfo, but with a different path and parser.
        return (UpgradeData) this.restClient.request(new GetUpradeInfoReq().buidParams(req), "/api/device/upgrade/info/get", new GetUpradeInfoResp());
    }

    // 获取验证码图片
    public static Drawable getCheckCodeImage(String indexCode) {
        // Uses the SdkInitializer singleton directly instead of an instance's restClient. It
        // returns null when the request fails, because that exception is only printed.
        InputStream in = null;
        Drawable drawable = null;
        GetImageCode req = new GetImageCode();
        req.setIndexCode(indexCode);
        try {
            in = (InputStream) SdkInitializer.getInstance().request(new GetImageCodeReq().buidParams(req), "/checkcodeServlet", new GetImageCodeResp());
            // Drawable.createFromStream returns null for data it cannot decode, so a null image is
            // possible even after a successful request. The finally block closes the stream in
            // every case.
            drawable = Drawable.createFromStream(in, "image.png");
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
        }

        return drawable;
    }

    // 校验短信验证码
    public final boolean checkSmsCode(String account, String smsCode) throws VideoGoNetSDKException {
        // The reply body is ignored, and any failure the request reports arrives as an exception,
        // so this returns true or throws and never returns false.
        CheckSmsCode req = new CheckSmsCode();
        req.setAccount(account);
        req.setSmsCode(smsCode);
        this.restClient.request(new VerifySmsCodeReq().buidParams(req), "/api/user/sms/check", new VerifySmsCodeResp());
        return true;
    }

    // 用户登录
    public final String login(List<NameValuePair> params) throws VideoGoNetSDKException {
        // params are sent unchanged, so the caller builds the whole login form. A null response
        // returns null without touching any stored state.
        String result = null;
        LoginRespData loginData;
        try {
            loginData = (LoginRespData) this.restClient.request(params, "/api/user/login", new LoginResp());
        } catch (VideoGoNetSDKException e) {
            // Too many terminals bound: the answer names the contact and the bound terminals, which
            // the terminal list shows before any login (TerminalListActivity).
            if (e.getErrorCode() == 101069 && e.getObject() instanceof JsonElement) {
                // The parsed body is kept before rethrowing, so the caller still receives the
                // original exception.
                TerminalBindCache.getInstance().overMaxResp = (TerminalBIndOverMaxResp) ReflectionUtils
                        .fromJson((JsonElement) e.getObject(), TerminalBIndOverMaxResp.class);
            }
            throw e;
        }
        if (loginData == null) {
            return null;
        }
        // The response is saved before the session check below. The terminal list, bind flags and
        // userMode 1 are therefore already updated even when the empty-session exception is
        // thrown.
        saveLoginData(loginData);
        AppSettings.userMode.set(Integer.valueOf(1));
        LogUtil.debugLog("LOGIN_MODE", "login_result :" + !TextUtils.isEmpty(loginData.getSessionId()));
        if (TextUtils.isEmpty(loginData.getSessionId())) {
            // Uses the same code as the catch above but is thrown outside that try, so
            // TerminalBindCache is not set in this case.
            throw new VideoGoNetSDKException("session is null", 101069);
        }
        // Setting the session also clears the token cache; see setSessionId.
        setSessionId(loginData.getSessionId());
        AppSettings.userId.set(loginData.getUserId());

        // 保存用户信息
        UserDto userDto = loginData.getUserInfo();
        // toUserInfo copies no user id, so it is set here from the response root.
        UserInfo userInfo = toUserInfo(userDto);
        userInfo.setUserId(loginData.getUserId());
        CloudManager.getInstance().saveUserInfo(userInfo);

        // 保存区域信息
        String areaInfo = userDto.getAreaInfo();
        AppSettings.areaInfo.set(areaInfo);
        // The returned value is the user's index code, which toUserInfo also stores as the user
        // name.
        result = userDto.getIndexCode();

        // 设置其他参数
        this.appConfig.cloudServiceShield = loginData.getCloudserviceShield();
        this.appConfig.setDomain(loginData.getAreaDomain());
        this.appConfig.httpDomain = loginData.getHttpDomain();

        // 日志登录
        OblatixLog.login(loginData.getUserId(), loginData.getSessionId());
        // 开通弱用户
        IWeakUserBiz weakUserBiz = BizFactory.create(IWeakUserBiz.class);
        // Opening the weak user runs on Utils.getScheduler(). The empty subscriber discards the
        // result and any error, so login returns without waiting for it.
        Observable observableTask = weakUserBiz.openWeakUser().subscribeOn(Utils.getScheduler());
        observableTask.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable t) {
            }

            @Override
            public final void onNext(Object o) {
            }
        });
        return result;
    }

    // 保存登录数据
    public final void saveLoginData(LoginRespData loginData2) {
        // A null argument changes nothing. Otherwise the response replaces loginData, and the
        // terminal order and both bind flags are derived from it.
        if (loginData2 != null) {
            loginData = loginData2;
            // 查找多终端绑定。将featurecode 置于第一位
            bindTerminals = loginData.getBindTerminalList();
            if (bindTerminals != null) {
                try {
                    // Two stable passes run here. The first puts "Bind" entries first; the second
                    // orders by sign type and then by time, still keeping "Bind" first. For
                    // example, [Share, Bind] becomes [Bind, Share]. A comparator failure is only
                    // printed.
                    Collections.sort(bindTerminals, new BindFirstComparator(this));
                    Collections.sort(bindTerminals, new TerminalTimeComparator(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entry whose sign equals this device's hardware code, if there is one, is
                // then moved to index 0, ahead of every "Bind" entry.
                String featureCode = this.appConfig.getHardwareCode();
                for (BindTerminal bindTerminal : bindTerminals) {
                    if (TextUtils.equals(featureCode, bindTerminal.getSign())) {
                        bindTerminals.remove(bindTerminal);
                        bindTerminals.add(0, bindTerminal);
                        // The break must stay: leaving the for-each right after changing the list
                        // avoids a ConcurrentModificationException on the next iteration. It also
                        // means only the first match is moved.
                        break;
                    }
                }
            }
            this.userBindType = loginData.getUserBindType();
            // Each flag is true only when the response value is exactly 1; for example, 2 gives
            // false.
            boolean z = false;
            this.bindTerminalEnabled = loginData.getBindTerminal() == 1;
            if (loginData.getOpenTerminal() == 1) {
                z = true;
            }
            this.openTerminalEnabled = z;
        }
    }

    // 获取认证类型
    public final String getAuthType() {
        // Returns an empty string when no login data has been saved yet.
        return loginData != null ? loginData.getAuthType() : "";
    }

    // 修改密码
    public final boolean changePassword(String oldPassword, String newPassword) throws VideoGoNetSDKException {
        ModifyPwdInfo req = new ModifyPwdInfo();
        // Both passwords go through MD5Util.md5 before sending. Like checkSmsCode, this returns
        // true or throws.
        req.setOldPassword(MD5Util.md5(oldPassword));
        req.setNewPassword(MD5Util.md5(newPassword));
        this.restClient.request(new ModifyPwdReq().buidParams(req), "/api/user/password/modify", new ModifyPwdResp());
        return true;
    }

    // 获取云文件列表
    public final List<CloudFile> getCloudFiles(CloudDetailInfo req) throws VideoGoNetSDKException {
        // Passes the caller's request straight through, and the parser builds the CloudFile list.
        return (List<CloudFile>) this.restClient.request(new GetCloudDetailReq().buidParams(req), "/api/cloud/files/searchByIds", new GetCloudDetailInfoResp());
    }

    // 搜索设备录像 (时间段内的录像文件)
    public final List<CloudFile> searchRecordFiles(final String deviceSerial, final int channel, final String start, final String stop) throws VideoGoNetSDKException {
        // The anonymous BaseInfo carries the four query values under its JsonField keys. The reply
        // goes through the same parser as getCloudFiles, so both methods return CloudFile lists.
        return (List<CloudFile>) this.restClient.request(new BaseInfo() {
            @JsonField(value = "deviceSerial")
            private String serial = deviceSerial;
            @JsonField(value = "channelNo")
            private int channelNo = channel;
            @JsonField(value = "startTime")
            private String startTime = start;
            @JsonField(value = "stopTime")
            private String stopTime = stop;
        }, "/api/device/playback/search", new GetCloudDetailInfoResp());
    }

    // 搜索有录像的日期 (月份 yyyy-MM)
    public final List<Integer> searchRecordDays(final String deviceSerial, final int channel, final String yearMonth) throws VideoGoNetSDKException {
        // The TypeToken subclass keeps List<Integer> available at runtime so the reply is parsed
        // into a list of integers. The trailing braces make BaseResponse an anonymous subclass.
        return (List<Integer>) this.restClient.request(new BaseInfo() {
            @JsonField(value = "deviceSerial")
            private String serial = deviceSerial;
            @JsonField(value = "channelNo")
            private int channelNo = channel;
            @JsonField(value = "month")
            private String month = yearMonth;
        }, "/api/device/playback/days", new BaseResponse(new TypeToken<List<Integer>>() {
        }.getType()) {
        });
    }

    // 获取留言列表
    public final List<LeaveMessageItem> getLeaveMessages(String lastTime, int pageSize, int senderType) throws VideoGoNetSDKException {
        // queryType is always 0. The result is a new list that is empty, but never null, when the
        // server returns no data.
        GetLeaveList req = new GetLeaveList();
        req.setLastTime(lastTime);
        req.setPageSize(pageSize);
        req.setQueryType(0);
        req.setSenderType(senderType);
        LeaveData leaveData = (LeaveData) this.restClient.request(new GetLeaveMsgListReq().buidParams(req), "/api/message/leaves/get", new GetLeaveMsgListResp());
        List<LeaveMessageItem> messages = new ArrayList<LeaveMessageItem>();
        if (leaveData != null) {
            List<LeaveItem> items = leaveData.getLeaveItems();
            for (int i = 0; i < items.size(); i++) {
                messages.add(toLeaveMessage(items.get(i)));
            }
        }

        return messages;
    }

    // 转换为LeaveMessageItem
    public static LeaveMessageItem toLeaveMessage(LeaveItem leaveItem) {
        // Copies each field one to one into a new item; the server item is not kept.
        LeaveMessageItem messageInfo = new LeaveMessageItem();
        messageInfo.setContentType(leaveItem.getContentType());
        messageInfo.setCreateTime(leaveItem.getCreateTime());
        messageInfo.setDeviceName(leaveItem.getDeviceName());
        messageInfo.setDeviceSerial(leaveItem.getDeviceSerial());

        messageInfo.setDuration(leaveItem.getDuration());
        messageInfo.setIntRev(leaveItem.getIntRev());
        messageInfo.setIsDeviceDel(leaveItem.getIsDeviceDel());
        messageInfo.setMessageId(leaveItem.getMessageId());
        messageInfo.setMsgDirection(leaveItem.getMsgDirection());
        messageInfo.setMsgPicUrl(leaveItem.getMsgPicUrl());

        messageInfo.setSenderName(leaveItem.getSenderName());
        messageInfo.setSenderType(leaveItem.getSenderType());

        messageInfo.setStatus(leaveItem.getStatus());
        messageInfo.setStrRev(leaveItem.getStrRev());
        messageInfo.setUpdateTime(leaveItem.getUpdateTime());
        messageInfo.setCloudServerUrl(leaveItem.getCloudServerUrl());
        return messageInfo;
    }

    // 标记留言已读
    public final void markLeaveRead(String messageId) throws VideoGoNetSDKException {
        MarkLeaveReadMsg req = new MarkLeaveReadMsg();
        req.setMessageId(messageId);
        // Returns nothing; success means only that no exception was thrown.
        this.restClient.request(new MarkLeaveReadReq().buidParams(req), "/api/message/leave/read", new MarkLeaveReadResp());
    }

    // 保存留言回复
    public final void saveLeaveReply(LeaveMessageItem messageItem) throws VideoGoNetSDKException {
        // Only six fields of the item are sent: content type, serial, duration, message id, sender
        // name and sender type. The rest of the item is ignored.
        SaveLeaveReply req = new SaveLeaveReply();
        req.setContentType(messageItem.getContentType());
        req.setDeviceSerial(messageItem.getDeviceSerial());
        req.setDuration(messageItem.getDuration());
        req.setMessageId(messageItem.getMessageId());
        req.setSenderName(messageItem.getSenderName());
        req.setSenderType(messageItem.getSenderType());
        this.restClient.request(new SaveLeaveReplyReq().buidParams(req), "/api/message/leave/save", new SaveLeaveReplyResp());
    }

    // 删除留言消息
    public final void deleteLeaveMessages(List<String> messageIds) throws VideoGoNetSDKException {
        // All ids are sent in one request rather than one call per message.
        DelLeaveMsg req = new DelLeaveMsg();
        req.setMessageId(messageIds);
        this.restClient.request(new DelLeaveMsgReq().buidParams(req), "/api/message/leave/delete", new DelLeaveMsgResp());
    }

    // 获取待处理计数
    public final int takePendingCount() {
        // Read-and-reset: returns the count accumulated since the last call and sets it to 0, so
        // two calls in a row return n and then 0.
        int n = pendingCount;
        pendingCount = 0;
        return n;
    }

    // 获取Token
    public final void fetchTokens() {
        // A batch older than 24 hours (86,400,000 ms) is cleared first. Because of the abs, a
        // clock moved backwards by that much also counts as expired.
        if (tokensFetchTime > 0 && Math.abs(tokensFetchTime - System.currentTimeMillis()) > 24 * 60 * 60 * 1000) {
            this.clearTokens2();
        }
        // A request is made only when no batch is held, so a non-empty batch is reused until
        // cleared; for example, with 5 tokens left, no request is sent.
        if (tokens == null || tokens.size() <= 0)
            try {
                // The start time is stamped before sending, so even a failed attempt sets
                // tokensFetchTime and starts the 24-hour window.
                tokensFetchTime = System.currentTimeMillis();
                BatchGetTokens reqData = new BatchGetTokens();
                reqData.setCount(30);
                // Asks for 30 tokens at once. On failure the exception is only printed, and tokens
                // keeps its previous null or empty value.
                this.tokens = (List<String>) this.restClient.request(new BatchGetTokensReq().buidParams(reqData), "/api/user/token/get",
                        new BatchGetTokensResp());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, recording in milliseconds how long the
                // attempt took.
                tokensElapsed = System.currentTimeMillis() - tokensFetchTime;
            }
    }

    // 获取Token
    public final List<String> getTokens() {
        // Never requests tokens. It returns the held batch, which may be null or empty, or returns
        // null after clearing a batch older than 24 hours.
        if (tokensFetchTime > 0 && Math.abs(tokensFetchTime - System.currentTimeMillis()) > 24 * 60 * 60 * 1000) {
            this.clearTokens2();
            return null;
        }
        return this.tokens;
    }

    // 清除Token
    public final void clearTokens2() {
        // The list is emptied in place rather than set to null, so any caller still holding it
        // from getTokens sees it empty too.
        if (tokens != null) {
            tokens.clear();
        }
        // The cloud manager's clearTokens runs as well. A fetch time of 0 turns off the expiry
        // check until the next fetch.
        AppManager.getInstance().getCloudManager().clearTokens();
        tokensFetchTime = 0;
    }

    // 获取上报会话ID
    public final String getReportSessionId() {
        // A cached report session is reused until it is empty or 24 hours old. reportSessionTime
        // starts at 0, but the empty id already forces the first login.
        if ((TextUtils.isEmpty(reportSessionId)) || (System.currentTimeMillis() - reportSessionTime >= 24 * 60 * 60 * 1000)) {
            // Logs in with a fixed statistics account separate from the user's, sending this
            // device's hardware code and terminal name.
            LoginInfo req = new LoginInfo();
            req.setAccount("<STATS_ACCOUNT>");
            req.setPassword(MD5Util.md5("<STATS_PASSWORD>"));
            req.setFeatureCode(this.appConfig.getHardwareCode());
            req.setCuName(this.appConfig.getTerminalName());
            LoginRespData loginRespData = null;
            try {
                loginRespData = (LoginRespData) this.restClient.request(new LoginReq().buidParams(req), "/api/user/login",
                        new LoginResp());
            } catch (VideoGoNetSDKException e) {
                // On failure the exception is printed and null is returned. The old id and time
                // are left as they were, so the next call tries again.
                e.printStackTrace();
            }
            if (loginRespData == null) {
                return null;
            }
            reportSessionId = loginRespData.getSessionId();
            reportSessionTime = System.currentTimeMillis();
            return reportSessionId;
        }
        return reportSessionId;
    }

    // 转换为UserInfo
    public static UserInfo toUserInfo(UserDto userDto) {
        // A null DTO gives an empty UserInfo rather than null.
        UserInfo userInfo = new UserInfo();
        if (userDto != null) {
            userInfo.setCompanyAddress(userDto.getCompanyAddress());
            userInfo.setContact(userDto.getContact());
            userInfo.setEmail(userDto.getEmail());
            userInfo.setFixedPhone(userDto.getFixedPhone());
            userInfo.setLocation(userDto.getLocation());
            userInfo.setPhone(userDto.getPhone());

            // Several fields change names here: the index code becomes the user name, the category
            // becomes the user type, the home title becomes the nick name, and the DTO's user type
            // becomes the micro-portal value.
            userInfo.setUserName(userDto.getIndexCode());
            userInfo.setUserType(userDto.getCategory());
            userInfo.setNickName(userDto.getHomeTitle());
            userInfo.setAvaterPath(userDto.getAvatarPath());
            userInfo.setUserMicroportal(userDto.getUserType());

            userInfo.setAreaId(userDto.getAreaId());
            userInfo.setAreaInfo(userDto.getAreaInfo());
        }
        return userInfo;
    }

    // 获取开关状态
    public final List<DeviceSwitchStatus> getSwitchStatus(String deviceSerial) throws VideoGoNetSDKException {
        BaseDevInfo req = new BaseDevInfo();
        req.setDeviceSerial(deviceSerial);
        return (List<DeviceSwitchStatus>) this.restClient.request(new QuerySwitchStatusReq().buidParams(req), "/api/device/querySwitchStatus",
                new QuerySwitchStatusResp());
    }

    // 配置语言
    public final boolean configLanguage(String deviceSerial, String lang) throws VideoGoNetSDKException {
        // The captured parameters are effectively final, so the anonymous request reads them
        // directly. The device serial is sent under the key deviceSerialNo.
        BaseInfo reqData = new BaseInfo() {
            @JsonField(value = "deviceSerialNo")
            private String deviceSerialNo = deviceSerial;
            @JsonField(value = "language")
            private String language = lang;
        };

        Boolean resultBl = (Boolean) this.restClient.request(reqData, "/api/device/configLanguage", new BooleanResponse());
        // A missing Boolean counts as false, so true comes only from an explicit true reply.
        return resultBl != null ? resultBl.booleanValue() : false;
    }

    // 配置时区
    public final boolean configTimeZone(String deviceSerial, int timeZoneNo, String timeZone, int daylightSaving, int timeFormat)
            throws VideoGoNetSDKException {
        BaseInfo reqData = new TimeZoneConfigRequest(this, deviceSerial, timeZoneNo, timeZone, daylightSaving, timeFormat);
        Boolean resultBl = (Boolean) this.restClient.request(reqData, "/api/device/configTimeZone", new BooleanResponse());
        // Uses the same null-as-false rule as configLanguage.
        return resultBl != null ? resultBl.booleanValue() : false;
    }

    // 设置布防计划
    public final boolean setDefencePlan(String timingPlan) throws VideoGoNetSDKException {
        // Only the timing plan string is sent; this request contains no device serial.
        BaseInfo reqData = new BaseInfo() {
            @JsonField(value = "devTimingPlan")
            private String devTimingPlan = timingPlan;
        };

        Boolean resultBl = (Boolean) this.restClient.request(reqData, "/api/device/defence/plan2", new BooleanResponse());
        return resultBl != null ? resultBl.booleanValue() : false;
    }

    // 加载摄像头和设备
    public final boolean loadCamerasAndDevices(String filterType, int pageStart, List<CameraInfoEx> outCameraList, List<DeviceInfoEx> outDeviceList)
            throws VideoGoNetSDKException {
        // Requests one page of 10 items starting at pageStart, with the given filter.
        DevicePageRequest reqData = new DevicePageRequest(this, filterType, pageStart);

        CamerasAndDevices resultData = (CamerasAndDevices) this.restClient.request(reqData, "/api/device/pagelist",
                new GetCamerasAndDevicesResp());

        List<CameraItem> cameras = resultData == null ? null : resultData.getCameraItemList();
        List<DeviceItem> devices = resultData == null ? null : resultData.getDeviceItemList();

        // Both lists must be present. If either is missing, the method throws code 100002 before
        // adding anything, so the caller's lists stay untouched.
        if (cameras == null || devices == null) {
            throw new VideoGoNetSDKException("Server Exception", 100002);
        } else {
            for (int i = 0; i < cameras.size(); i++) {
                CameraInfoEx info = cameras.get(i).convToCameraInfo();
                outCameraList.add(info);
            }
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfoEx info = devices.get(i).convToDeviceInfo();
                outDeviceList.add(info);
            }
        }
        return resultData.isStop();
    }

    // 加载共享摄像头
    public final boolean loadShareCameras(int pageStart, List<CameraInfoEx> outCameraList, List<DeviceInfoEx> outDeviceList)
            throws VideoGoNetSDKException {
        // Follows the same flow as loadCamerasAndDevices, but for shared cameras; no filter or
        // user type is sent.
        SharedCameraPageRequest reqData = new SharedCameraPageRequest(this, pageStart);
        CamerasAndDevices resultData = (CamerasAndDevices) this.restClient.request(reqData, "/api/camera/share", new GetCamerasAndDevicesResp());
        List<CameraItem> cameras = resultData == null ? null : resultData.getCameraItemList();
        List<DeviceItem> devices = resultData == null ? null : resultData.getDeviceItemList();

        if (cameras == null || devices == null) {
            throw new VideoGoNetSDKException("Server Exception", 100002);
        } else {
            for (int i = 0; i < cameras.size(); i++) {
                CameraInfoEx info = cameras.get(i).convToCameraInfo();
                outCameraList.add(info);
            }
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfoEx info = devices.get(i).convToDeviceInfo();
                outDeviceList.add(info);
            }
        }
        return resultData.isStop();
    }

    // 获取摄像头信息
    public final List<CameraInfoEx> getCameraInfos(String deviceSerials, int group) throws VideoGoNetSDKException {
        CamerasAndDevices resultData = null;
        // With NO_GROUP only the serials are sent; any other group also sends groupId.
        if (group == CameraGroupEx.NO_GROUP) {
            resultData = (CamerasAndDevices) this.restClient.request(new BaseInfo() {
                @JsonField(value = "serials")
                private String serials = deviceSerials;
            }, "/api/camera/infos", new GetCamerasAndDevicesResp());

        } else {
            resultData = (CamerasAndDevices) this.restClient.request(new BaseInfo() {
                @JsonField(value = "serials")
                private String serials = deviceSerials;
                @JsonField(value = "groupId")
                private int groupId = group;
            }, "/api/camera/infos", new GetCamerasAndDevicesResp());
        }
        List<CameraInfoEx> outCameraList = new ArrayList<CameraInfoEx>();

        List<CameraItem> cameras = resultData.getCameraItemList();
        // A missing camera list throws 100002. Otherwise each camera is given the requested group,
        // including NO_GROUP.
        if (cameras == null) {
            throw new VideoGoNetSDKException("Server Exception", 100002);
        } else {
            for (int i = 0; i < cameras.size(); i++) {
                CameraInfoEx info = cameras.get(i).convToCameraInfo();
                info.groupId = group;
                outCameraList.add(info);
            }
        }

        return outCameraList;
    }

    // 上报视频统计
    public final boolean reportVideoStat(String reportData) throws VideoGoNetSDKException {
        LogUtil.debugLog("_reportData", reportData + "        " + "1");
        BaseInfo reqData = new ReportDataRequest(this, reportData);
        // A new ReportDataRequest is checked for a session id. If it is empty, the report session
        // fills it, and that value is null when its login failed.
        if (TextUtils.isEmpty(reqData.getSessionId())) {
            reqData.setSessionId(this.getReportSessionId());
        }

        try {
            // Only an explicit TRUE reply counts as success; a null or false reply returns false.
            return Boolean.TRUE.equals(this.restClient.request(reqData, "/api/report/videoStat", new BooleanResponse()));
        } catch (VideoGoNetSDKException e) {
            // As in reportData, error 99997 drops the cached report session before the exception
            // is rethrown.
            if (e.getErrorCode() == 99997) {
                reportSessionId = "";
            }
            throw e;
        }
    }
}
