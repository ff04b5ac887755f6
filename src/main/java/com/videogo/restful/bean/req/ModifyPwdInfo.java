/*
 * Form request to change the account password.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Change the account password (both MD5). */
public class ModifyPwdInfo extends BaseInfo {
    /**
     * Both passwords are sent as given, so callers must hash them beforehand.
     */
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
