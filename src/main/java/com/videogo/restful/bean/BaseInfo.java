package com.videogo.restful.bean;

import unnamed.AppInfo;
import unnamed.CloudApiClient;

/**
 * Base of every legacy request bean. It carries the session and the client type, which go first
 * in the form (index 0 and 1), ahead of the subclass fields.
 */
public class BaseInfo {
    private String sessionId;
    private String clientType;

    /** Starts with the current session of {@link CloudApiClient} and the app's client type. */
    public BaseInfo() {
        this.sessionId = CloudApiClient.getInstance().sessionId;
        this.clientType = AppInfo.getInstance().clientType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
