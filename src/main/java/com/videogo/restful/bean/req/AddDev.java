package com.videogo.restful.bean.req;

/** Add a device to the account by serial and verification code. */
public class AddDev extends BaseDevInfo {
    private String validateCode;
    private int userType;
    private String deleteWeakUser;

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setDeleteWeakUser(String deleteWeakUser) {
        this.deleteWeakUser = deleteWeakUser;
    }
}
