/*
 * Handles account login, OAuth binding, logout and client reporting against the cloud API through
 * one lazily created instance. The constructor reads context, hardware code and terminal name from
 * AccountManager and picks a single- or multi-thread pool by its mode. The login paths build a
 * LoginInfo, send it through CloudApiClient and post login events on the default EventBus. logout
 * undoes that state: it may notify a push register URL, can shut down and rebuild the pool and
 * clear account data, clears cached device preferences, calls the server logout and blanks the
 * session id. The nested Runnable tasks each run one fetch or report through the service's
 * context, appManager or cloudApiClient.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.android.gcm.GCMRegistrar;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LogoutReq;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.other.ClientReportReq;
import com.videogo.restful.model.other.ClientReportResp;
import com.videogo.restful.model.social.OAuthBindReq;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.Request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * <li>描述：帐号登录、注销业务逻辑类</li>
 * </ul>
 */
public final class AccountLoginService {

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static AccountLoginService instance = null;
    CloudApiClient cloudApiClient = null;
    /**
     * Written only by logout with isClear true, which resets it to 0.
     */
    private long lastRequestTime;
    /**
     * Public and replaced by logout(..., true), which shuts the old pool down before assigning a
     * new one. A caller that kept the earlier reference is left holding a shut-down pool.
     */
    public ThreadManager.ThreadPoolProxy taskExecutor;
    public final ServiceRegistry networkMonitor = ServiceRegistry.getInstance();
    /**
     * Like lastRequestTime, only logout with isClear true touches it, setting it to null.
     */
    private Future<?> pendingTask;

    /**
     * Read once in the constructor and passed by every login overload, so a later change in
     * AccountManager's hardware code is not seen here.
     */
    private String mHardwareCode = null;
    private String mHardwareName = null;
    /**
     * Taken from AccountManager. logout has a parameter of the same name that hides this field, so
     * its steps use either this.context or the caller's context.
     */
    public Context context = null;
    private AccountManager accountManager = null;
    public AppManager appManager = null;
    private DeviceRemoteService deviceRemoteService = null;
    private CloudManager cloudManager = null;

    /**
     * 获取AccountLoginService唯一实例
     * 
     * @return AccountLoginService
     */
    public static AccountLoginService getInstance() {
        // No locking, so callers on different threads can each see null here during the first
        // call.
        if (instance == null) {
            instance = new AccountLoginService();
        }
        return instance;
    }

    private AccountLoginService() {
        super();

        // Must come first: the context, hardware code and terminal name below are all read from
        // accountManager.
        accountManager = AccountManager.getInstance();

        cloudApiClient = CloudApiClient.getInstance();

        context = accountManager.context;
        mHardwareCode = accountManager.getHardwareCode();
        LogUtil.debugLog("LoginCtrl", "mHardwareCode =" + mHardwareCode);

        mHardwareName = accountManager.getTerminalName();
        LogUtil.debugLog("LoginCtrl", "mHardwareName =" + mHardwareName);

        appManager = AppManager.getInstance();
        deviceRemoteService = DeviceRemoteService.getInstance();
        cloudManager = CloudManager.getInstance();

        // logout repeats this same choice when it rebuilds the pool, so both places must change
        // together.
        if (accountManager.isSingleThreadMode()){
            taskExecutor = ThreadManager.getSingleThreadPool();
        }else{
            taskExecutor = ThreadManager.getMultiThreadPool();
        }
    }

    /**
     * 读取安装包版本信息，并记录评价标志
     */
    static void judgeShowRatingDialog(AccountLoginService service, boolean evaluation) {
        // Looks up this app's PackageInfo through the service's context and reads its version
        // code, the stored VERSION_CODE setting, the current time and the last update time. A
        // NameNotFoundException is printed, and the evaluation flag is logged in either case.
        try {
            PackageInfo packageInfo = service.context.getPackageManager().getPackageInfo(service.context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            AppSettings.VERSION_CODE.get().intValue();
            System.currentTimeMillis();
            long lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.debugLog("TAG", "evaluation: judgeShowRatingDialog" + evaluation + "code:" + String.valueOf(AppSettings.VERSION_CODE.get()));
    }

    /**
     * loginSucceeded is set only when a non-null session id comes back. An exception from doLogin
     * leaves the flag untouched and reaches the caller.
     */
    public final String login(final String account, final String passwd, String imgCode)
            throws VideoGoNetSDKException {
        // Arguments are positional: "" becomes the SMS code, the hardware code fills the parameter
        // named language (sent as feature code), and the terminal name fills countryName (sent as
        // cuName).
        String sessionId = doLogin(account, passwd, imgCode, "", mHardwareCode, mHardwareName);
        if (sessionId != null) {
            accountManager.loginSucceeded = true;
        }
        return sessionId;
    }
    /**
     * Synchronized on the service, as are loginWithClientType and logout, so logins and logouts
     * never overlap on the same instance.
     */
    private synchronized String doLogin(String account, String passwd, String imgCode, String smsCode, String language,
            String countryName) throws VideoGoNetSDKException {

        // Empty or null account or password fails with code 0 before any request is built.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(passwd)) {
            throw new VideoGoNetSDKException("username or password is emperty", 0);
        }
        String accToken = accountManager.token;
        LoginInfo accountInfo = new LoginInfo();
        accountInfo.setAccount(account);
        // With no stored token the password is sent as its MD5 hash. With a token the raw password
        // is sent together with the token as the OAuth field, so the token decides which form the
        // server receives.
        if(TextUtils.isEmpty(accToken)){
            accountInfo.setPassword(MD5Util.md5(passwd));
        }else{
            accountInfo.setPassword(passwd);
            accountInfo.setOAuth(accToken);
        }
        accountInfo.setFeatureCode(language);
        accountInfo.setSmCode(smsCode);
        accountInfo.setCuName(countryName);
        accountInfo.setImageCode(imgCode);
        // If the request throws, none of the events, the needRefresh flag or the cached pre-plays
        // below are reached.
        String sessionId = cloudApiClient.login(new LoginReq().buidParams(accountInfo));
        // Both events are posted even when the returned session id is null.
        EventBus.getDefault().post(new LoginEvent((byte) 0));
        EventBus.getDefault().post(new UpdateMyTabEvent());
        accountManager.needRefresh = true;
        // The cast requires the context taken from AccountManager to be an Application; otherwise
        // a ClassCastException is thrown after the server login has already returned.
        PreRealPlayHelper.getInstance((Application)context).startCachedPreRealPlays();
        return sessionId;
    }

    /**
     * Unlike the three-argument login, this path never sets accountManager.loginSucceeded.
     */
    public final String login(String username, String passwd) throws VideoGoNetSDKException {
    	return this.loginWithClientType(username, passwd, "", mHardwareCode, mHardwareName);
    }
    private synchronized String loginWithClientType(String username, String passwd, String clientType,
            String typeName, String clientV) throws VideoGoNetSDKException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd)) {
            throw new VideoGoNetSDKException("username or password is emperty", 0);
        }
        LoginInfo accountInfo = new LoginInfo();
        accountInfo.setAccount(username);
        String accToken = accountManager.token;
        if(TextUtils.isEmpty(accToken)){
            accountInfo.setPassword(MD5Util.md5(passwd));
        }else{
            accountInfo.setPassword(passwd);
            accountInfo.setOAuth(accToken);
        }
        accountInfo.setFeatureCode(typeName);
        // Positional again: clientType ("" from login) goes into the SMS code field, clientV into
        // cuName, and the image code is always null.
        accountInfo.setSmCode(clientType);
        accountInfo.setCuName(clientV);
        accountInfo.setImageCode(null);

        CloudApiClient client = this.cloudApiClient;
        LoginReq api = new LoginReq();
        // buidParams fills api.nvps, which the next steps edit in place before sending.
        api.buidParams(accountInfo);
        // 替换第二个参数为固定的客户端类型
        api.nvps.remove(1);
        // Relies on buidParams placing the client type at index 1. Adding the fixed value back at
        // that index keeps the list's length and order unchanged; remove(1) needs at least two
        // entries.
        api.nvps.add(1, new BasicNameValuePair("clientType", "97"));
        String sessionId = client.login(api.nvps);
        // Only LoginEvent is posted here. UpdateMyTabEvent, needRefresh and the cached pre-plays
        // from doLogin are skipped.
        EventBus.getDefault().post(new LoginEvent((byte) 0));
        return sessionId;
    }

    /**
     * secureCode is passed as the image code and language as the SMS code. The hardware values
     * fill the same slots as in the three-argument login.
     */
    public final String login(String userName, String passwd, String secureCode, String language) throws VideoGoNetSDKException {
        return this.doLogin(userName, passwd, secureCode, language, mHardwareCode, mHardwareName);
    }

	/**
	 * Static and independent of any login state. The password is always MD5-hashed here, whatever
	 * token AccountManager holds. The result is true when the request returns non-null, and a
	 * request exception reaches the caller.
	 */
	public static boolean bindOAuth(String userName, String passwd, String oAuth, String oAuthId, String oAuthToken)
			throws VideoGoNetSDKException {
		OAuthBind oAuthBind = new OAuthBind();
		oAuthBind.setUserName(userName);
		oAuthBind.setPassword(MD5Util.md5(passwd));
		oAuthBind.setOAuth(oAuth);
		oAuthBind.setOAuthId(oAuthId);
		oAuthBind.setOAuthAccToken(oAuthToken);
		
		return SdkInitializer.getInstance().request(new OAuthBindReq().buidParams(oAuthBind),
				"/api/social/oauth/bind", new OAuthBindResp()) != null;
	}
	/**
	 * 注销帐号
	 * 
	 * @param context
	 *            Context
	 * @param isClear
	 *            重置数据标志
	 */
	public final synchronized void logout(Context context, boolean isClear) {

		// Stays true until the final steps of this method reset it.
		accountManager.loggingOut = true;
		String YUS_NAME = "pyronix";
		// Scans the device list for the brand string and stops at the first match; an empty list
		// skips the push notice below.
		List<DeviceInfoEx> deviceInfoExList = DeviceInfoManager.getInstance().getDeviceList();
		boolean isPyronix = false;
		for (int i = 0; i < deviceInfoExList.size(); i++) {
			if (YUS_NAME.equals(deviceInfoExList.get(i).brand)) {
				isPyronix = true;
				break;
			}
		}
		if (isPyronix) {
			// 通知推送服务器注销本机的GCM注册
			PyronixController pyronixController = PyronixController.getInstance();
			// this.context, not the parameter, supplies the content resolver and GCM registration
			// id.
			Context appContext = this.context;
			LogUtil.infoLog("PyroClientHelper", "unRegisterGcmPyro");
			HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(2);
			String androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
			JSONObject unRegisterBody = new JSONObject();
			// A JSONException is only printed, and the body is still sent with whatever keys were
			// put before it.
			try {
				unRegisterBody.put("regid", GCMRegistrar.getRegistrationId(appContext));
				unRegisterBody.put("event", "unregistered");
				unRegisterBody.put("deviceid", androidId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.infoLog("PyroClientHelper", "unRegisterBody" + unRegisterBody.toString());
			// The whole JSON text goes as the single form field regId. enqueue sends it
			// asynchronously, so logout does not wait for the reply; the response is handled by
			// PyronixController$1.
			FormBody formBody = new FormBody.Builder().add("regId", unRegisterBody.toString()).build();
			httpClientFactory.newCall(new Request.Builder().url(pyronixController.pushRegisterUrl).post(formBody).build())
					.enqueue(new PyronixController$1(pyronixController));
		}

		// 清空之前帐号相关数据
		if (isClear) {
			LogUtil.debugLog("LoginCtrl", "clearTaskWhenLogin");
			if (taskExecutor != null) {
				// Shut down before the field is replaced, so work already submitted to the old
				// pool is stopped rather than left running behind the new one.
				taskExecutor.shutdown();
				taskExecutor = null;
			}
			lastRequestTime = 0;
			pendingTask = null;
			if(accountManager.isSingleThreadMode()){
	            taskExecutor = ThreadManager.getSingleThreadPool();
			}else{
	            taskExecutor = ThreadManager.getMultiThreadPool();
			}
			
			
			accountManager.needRefresh = true;
			accountManager.lastUpdateTime = 0;
			// The current account is set to "" rather than null.
			accountManager.setCurrentAccount("");

			LogUtil.debugLog("LoginCtrl", "ThreadManager.stopAll");
			ThreadManager.stopAll();
			LogUtil.debugLog("LoginCtrl", "stopGetCameraList");
			deviceRemoteService.stopGetCameraList();
			LogUtil.debugLog("LoginCtrl", "stopAllPreRealPlay");
			deviceRemoteService.stopAllPreRealPlay();
			LogUtil.debugLog("LoginCtrl", "Utils.clearData");
			Utils.clearData();

			// Posted last in this block, after the threads, camera list and pre-plays are stopped
			// and the data is cleared.
			EventBus.getDefault().post(new UpdateCameraActivityLogoutEvent());

		}

		LogUtil.debugLog("LoginCtrl", "clearDevSaveInfo");
		// Runs whatever isClear is. The user name comes from cloudManager, and the block further
		// down nulls cloudManager.userInfo when isClear is true, so this step must stay ahead of
		// it.
		if (!accountManager.keepDeviceCache) {
    		UserInfo user = cloudManager.getUserInfo();
    		if (user != null) {
    		    SharedPreferences shared = context.getSharedPreferences(user.getUserName() + "_devinfo", Context.MODE_PRIVATE);
    			// commit writes synchronously, so both files are empty before logout goes on. For
    			// user name u the files are u_devinfo and u_devinfosafemode.
    			shared.edit().clear().commit();
    			shared = context.getSharedPreferences(user.getUserName() + "_devinfosafemode", Context.MODE_PRIVATE);
    			shared.edit().clear().commit();
    		}
    	}
		
		LogUtil.debugLog("LoginCtrl", "saveMobileStatData");
		// Any exception is logged so the remaining logout steps still run.
		try {
			ConfigInitializer.getInstance().saveMobileStatData();
		} catch (Exception e) {
			LogUtil.errorLog("LoginCtrl", "异常：移动客户端统计信息写入文件异常", e);
		}

		Utils.clearCache(context);

		LogUtil.debugLog("LoginCtrl", "unregisterPushAccount");
		long start = System.currentTimeMillis();
		// An IOException here is logged and logout goes on to the server logout.
		try {
			AndroidpnUtils.unregisterPushAccount(context);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.warnLog("LoginCtrl", " push unregisterPushAccount ", e);
		}

		// WS 注销帐号
		LogUtil.debugLog("LoginCtrl", "logoutAccount");
		// Only a logged-in account reaches the server logout. When isClear is true the local user
		// config, user info and stored USER_INFO are reset and LogoutEvent is posted before the
		// server request.
		if (AccountManager.isLoggedIn()) {
			long logoutStart = System.currentTimeMillis();
			if (isClear) {
			    CloudManager cloudManager = this.cloudManager;
			    cloudManager.userConfig = new UserConfig();
			    cloudManager.userInfo = null;
			    AppSettings.USER_INFO.set((UserInfo) null);
			    OblatixLog.logout();
			    EventBus.getDefault().post(new LogoutEvent());
			}
			try {
                // A failed server logout is only printed, and the session id is still blanked
                // next.
                this.cloudApiClient.restClient.request(new LogoutReq().buidParams(new BaseInfo()), "/api/user/logout", new LogoutResp());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            this.cloudApiClient.setSessionId("");
			new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
					.append(System.currentTimeMillis() - logoutStart);
		}
		// a guest session opened after this must not count as the account still logged in
		accountManager.setLoggedIn(false);
		accountManager.loggingOut = false;
		// Runs last, after the session id is blanked and the flags are reset.
		RetrofitFactory.init();
	}

    /**
     * Collects the device model, OS as "Android " plus the release, resolution as "width,height"
     * (e.g. "1080,1920"), operator name, network type, client version, hardware code, root flag
     * and location. It then posts them to the report endpoint and prints any failure.
     */
    public static void reportClientInfo(Context context) {

        AccountManager app = AccountManager.getInstance();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();

        ClientReport report = new ClientReport();
        report.setDeviceModel(Build.MODEL);
        report.setDeviceOS("Android " + Build.VERSION.RELEASE);
        report.setScreenResolution(app.screenWidth + "," + app.screenHeight);
        report.setISP(tm.getNetworkOperatorName());
        String network = ""; 
        // Only the listed types are named. Any other value, for example NETWORK_TYPE_LTE, matches
        // no case and leaves network as "".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                network = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                network = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                network = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                network = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                network = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                network = "NETWORK_TYPE_HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                network = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                network = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                network = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                network = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                network = "NETWORK_TYPE_UNKNOWN";
                break;
            
        }
            
        report.setNetType(network);
        report.setClientVersion(app.versionName);
        report.setFeatureCode(app.getHardwareCode());
        // Sent as 1 when rooted, 0 otherwise.
        report.setRootFlag(AccountManager.getInstance().isRooted()?1:0);
        // With no known location both coordinates are sent as 0.0.
        if (app.location != null) {
            report.setLongitude(app.location.getLongitude());
            report.setLatitude(app.location.getLatitude());
        }else{
            report.setLongitude(0d);
            report.setLatitude(0d);
        }
        try {
            CloudApiClient.getInstance().restClient.request(new ClientReportReq().buidParams(report), "/api/other/data/client/report", new ClientReportResp());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

    }

	/**
	 * Fetches user config entry 30 through Retrofit, passes the evaluation flag to
	 * judgeShowRatingDialog, and then applies entry 30 to OblatixLog. Only VideoGoNetSDKException
	 * is caught.
	 */
	public static final class FetchUserConfigTask implements Runnable {
		final AccountLoginService loginService;

		public FetchUserConfigTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {

			try {
				UserApi userOWApi = RetrofitFactory.getRetrofit().create(UserApi.class);
				UserConfigResp userConfigResp = userOWApi.fetchUserConfig(30).getBody();
				LogUtil.debugLog("TAG", "evaluation:" + userConfigResp.evaluation);
				AccountLoginService.judgeShowRatingDialog(loginService, userConfigResp.evaluation);

				Integer value = userConfigResp.config.get(30);
				// A missing entry leaves OblatixLog unchanged. A present entry enables it only
				// when the value equals 1; any other value disables it.
				if (null != value){
					OblatixLog.enable(value == 1);
					// The long literal keeps the conversion in long arithmetic, e.g. interval 60
					// gives a timer of 60000 ms.
					OblatixLog.setOptions(OblatixLog.optionsBuilder().timerInterval(userConfigResp.interval * 1000L).build());
				}

			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Starts the stream manager's reverse-direct server on the thread that runs this task.
	 */
	public static final class StartReverseDirectTask implements Runnable {
		final AccountLoginService loginService;

		public StartReverseDirectTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {
			LogUtil.debugLog("LoginCtrl", "startServerOfReverseDirect");
			StreamManager.getInstance().startReverseDirectServer();

		}
	}

	/**
	 * Refreshes the unread message count with the service's context. A failure is logged as a
	 * warning and the count is left as it was.
	 */
	public static final class RefreshUnreadCountTask implements Runnable {
		final AccountLoginService loginService;

		public RefreshUnreadCountTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {
			try {
				MessageManager.getInstance().refreshUnreadCount(loginService.context);
			} catch (VideoGoNetSDKException localWSException) {
				LogUtil.warnLog("LoginCtrl", localWSException.getMessage(), localWSException);
			}

		}
	}

	/**
	 * Asks the client to fetch tokens, then hands them to the stream client as an array.
	 */
	public static final class FetchStreamTokensTask implements Runnable {
		final AccountLoginService loginService;

		public FetchStreamTokensTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {
			CloudApiClient.getInstance().fetchTokens();
			List<String> tokens = loginService.cloudApiClient.getTokens();
			
			// A null or empty list leaves the stream client's existing tokens unchanged.
			if(tokens != null && tokens.size() > 0) {
				String[] result = (String[])tokens.toArray(new String[tokens.size()]);
				loginService.appManager.getStreamClient().setTokens(result);
			}

		}
	}

	/**
	 * Sends the client report, then the stored statistics. Only the second step's exceptions are
	 * caught here; the first prints its own.
	 */
	public static final class ReportClientInfoTask implements Runnable {
		final AccountLoginService loginService;

		public ReportClientInfoTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {
			AccountLoginService.reportClientInfo(loginService.context);

			try {
				ConfigInitializer.getInstance().reportStatData();
			} catch (Exception e) {
				LogUtil.errorLog("LoginCtrl", "\u4e0a\u62a5\u5f02\u5e38", e);
			}

		}
	}

	public static final class SetLogServerTask implements Runnable {
		final AccountLoginService loginService;

		public SetLogServerTask(AccountLoginService loginService) {
			this.loginService = loginService;
		}

		@Override
		public final void run() {
			try {
				ServerInfo serverInfo = loginService.appManager.getServerInfo();
				OblatixLog.setLogServer("http://" + serverInfo.getDcLogAddr() + ":" + serverInfo.getDcLogPort());
			} catch (VideoGoNetSDKException localWSException) {
				localWSException.printStackTrace();
			}

		}
	}
}
