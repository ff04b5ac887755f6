/*
 * Holds the signed-in user's profile as plain fields filled through setters. Getters exist only
 * for user name, email, phone, user type and area id. Every accessor just reads or writes its
 * field, with no checks or conversion, so null and empty strings are stored as given.
 */
package com.videogo.accountmgt;

/**
 * The signed-in user's profile, built from the login answer and kept in the app settings.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String nickName;
    private String email;
    private String phone;
    private String contact;
    private String fixedPhone;
    private String location;
    private String companyAddress;
    /**
     * Path of the avatar image, named avater in both the field and its setter.
     */
    private String avaterPath;
    /** Account category: 1 company, 2 invited/guest-type account, 0 personal. */
    private int userType;
    private int userMicroportal;
    /**
     * The numeric area id and the area text are set separately, and nothing here keeps the two in
     * step.
     */
    private int areaId;
    private String areaInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setAvaterPath(String avaterPath) {
        this.avaterPath = avaterPath;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Any int is accepted and stored as given, including values outside the three listed
     * categories.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserMicroportal(int userMicroportal) {
        this.userMicroportal = userMicroportal;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }
}
