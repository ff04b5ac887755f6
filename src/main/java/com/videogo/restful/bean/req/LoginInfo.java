/*
 * Form request for an account login. Every field below is sent whether or not it was set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Account login. The password is MD5 unless oAuth names a third-party sign-in. */
public class LoginInfo extends BaseInfo {
    private String account;
    /**
     * Holds an MD5 hash when oAuth is empty; otherwise it holds whatever the third-party sign-in
     * supplies.
     */
    private String password;
    /**
     * Travels under the wire name "oAuth", its field name, since it has no JsonField name. A null
     * value is sent as an empty string.
     */
    private String oAuth;
    private String featureCode;
    private String smCode;
    private String cuName;
    private String imageCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
