package unnamed;

import com.videogo.util.LogUtil;

public final class AccountLoginService$2 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$2(AccountLoginService loginService) {
		this.loginService = loginService;
	}

	@Override
	public final void run() {
		LogUtil.debugLog("LoginCtrl", "startServerOfReverseDirect");
		StreamManager.getInstance().startReverseDirectServer();

	}
}
