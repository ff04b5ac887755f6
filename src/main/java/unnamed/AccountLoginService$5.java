package unnamed;

import com.videogo.util.LogUtil;

public final class AccountLoginService$5 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$5(AccountLoginService loginService) {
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
