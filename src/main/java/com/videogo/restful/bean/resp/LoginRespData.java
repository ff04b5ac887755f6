/*
 * Holds the parsed answer of the login request. LoginResp hands this class to BaseResponse, which
 * fills it from the answer's data member. The user details sit nested as a UserDto, and the
 * bindings come as a list.
 */
package com.videogo.restful.bean.resp;

import java.util.List;

/** Answer of a login: the session, the user and the terminal binding state. */
public class LoginRespData {
    private String sessionId;
    private String userId;
    /**
     * Nested object of the answer; it stays null if the reading leaves it unset.
     */
    private UserDto userInfo;
    private String areaDomain;
    private String httpDomain;
    private int cloudserviceShield;
    private String authType;
    /**
     * Left null rather than empty when nothing sets it. The getter returns this stored list
     * itself, not a copy.
     */
    private List<BindTerminal> bindTerminalList;
    private int userBindType;
    private int bindTerminal;
    private int openTerminal;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }

    public String getAreaDomain() {
        return areaDomain;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }

    public String getAuthType() {
        return authType;
    }

    public List<BindTerminal> getBindTerminalList() {
        return bindTerminalList;
    }

    public int getUserBindType() {
        return userBindType;
    }

    public int getBindTerminal() {
        return bindTerminal;
    }

    public int getOpenTerminal() {
        return openTerminal;
    }
}
