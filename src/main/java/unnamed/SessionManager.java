package unnamed;

/**
 * 会话管理
 */
public final class SessionManager {
	
	private static SessionManager sInstance = null;

	public CloudApiClient restClient = null;
	
	private SessionManager() {
		restClient = CloudApiClient.getInstance();
	}

	public static SessionManager getInstance() {
		if (null == sInstance) {
			sInstance = new SessionManager();
		}

		return sInstance;
	}

	/**
	 * Ends the session manager when the app terminates; the next getInstance() starts a new one.
	 */
	public void stop() {
		sInstance = null;
	}
}
