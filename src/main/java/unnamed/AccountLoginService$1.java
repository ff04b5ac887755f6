package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class AccountLoginService$1 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$1(AccountLoginService loginService) {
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
			if (null != value){
				OblatixLog.enable(value == 1);
				OblatixLog.setOptions(OblatixLog.optionsBuilder().timerInterval(userConfigResp.interval * 1000L).build());
			}

		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
		}

	}
}
