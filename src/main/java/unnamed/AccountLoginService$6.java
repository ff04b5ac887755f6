package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

public final class AccountLoginService$6 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$6(AccountLoginService loginService) {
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
