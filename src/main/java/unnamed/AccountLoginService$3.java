package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class AccountLoginService$3 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$3(AccountLoginService loginService) {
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
