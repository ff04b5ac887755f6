/*
 * Carries the user details nested in a login answer as LoginRespData.userInfo, filled by the same
 * JSON reading as the rest of that answer. The class has no setters, so its values come from that
 * reading, and each getter returns its field unchanged.
 */
package com.videogo.restful.bean.resp;

/** The user part of the login answer. indexCode is the user name. */
public class UserDto {
    private String indexCode;
    private String email;
    private String phone;
    private String contact;
    private String fixedPhone;
    private String location;
    private String companyAddress;
    /**
     * The int fields category, userType and areaId read 0 when the answer gives no value, which
     * cannot be told from a 0 that was sent.
     */
    private int category;
    private String homeTitle;
    /**
     * Kept as the text that was sent; nothing here loads or checks it.
     */
    private String avatarPath;
    private int userType;
    /**
     * areaId and areaInfo are filled separately; nothing in this class ties one to the other.
     */
    private int areaId;
    private String areaInfo;

    public String getIndexCode() {
        return indexCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getContact() {
        return contact;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public String getLocation() {
        return location;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public int getCategory() {
        return category;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getUserType() {
        return userType;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }
}
