package unnamed;

import java.util.List;

public final class AccountLoginService$4 implements Runnable {
	final AccountLoginService loginService;

	public AccountLoginService$4(AccountLoginService loginService) {
		this.loginService = loginService;
	}

	@Override
	public final void run() {
		CloudApiClient.getInstance().fetchTokens();
		List<String> tokens = loginService.cloudApiClient.getTokens();
		
		if(tokens != null && tokens.size() > 0) {
			String[] result = (String[])tokens.toArray(new String[tokens.size()]);
			loginService.appManager.getStreamClient().setTokens(result);
		}

	}
}
