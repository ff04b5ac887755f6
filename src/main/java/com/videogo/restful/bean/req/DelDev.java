/*
 * Form request to remove a device. The serial comes from the parent bean and the flags follow it.
 */
package com.videogo.restful.bean.req;

/** Remove a device from the account. */
public class DelDev extends BaseDevInfo {
    private String featureCode;
    /**
     * Each int flag goes out as decimal text, so a flag never set is sent as "0", not left out.
     */
    private int delCloudSubFlag;
    private int delCloudFlag;
    private int userType;

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public void setDelCloudSubFlag(int delCloudSubFlag) {
        this.delCloudSubFlag = delCloudSubFlag;
    }

    public void setDelCloudFlag(int delCloudFlag) {
        this.delCloudFlag = delCloudFlag;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
