/*
 * A mutable holder for one user's identity, contact numbers, password, login flag, token and
 * address, each with a plain getter and setter that store and return the value unchanged. It has
 * no @SerializedName keys, so under Gson its JSON keys are the field names exactly as written,
 * such as "UserId" and the lower-case "address".
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

public class UserModel {
    private String UserId;
    private String UserName;
    private String EmailId;
    private String MobileNo;
    private String EmergencyContact1;
    private String EmergencyContact2;
    private String Password;
    /**
     * A boxed Boolean, so getIsLogin returns null until setIsLogin is called; unboxing that into a
     * boolean throws NullPointerException.
     */
    private Boolean IsLogin;
    private String Token;
    private String address;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmergencyContact1() {
        return EmergencyContact1;
    }

    public void setEmergencyContact1(String emergencyContact1) {
        EmergencyContact1 = emergencyContact1;
    }

    public String getEmergencyContact2() {
        return EmergencyContact2;
    }

    public void setEmergencyContact2(String emergencyContact2) {
        EmergencyContact2 = emergencyContact2;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public Boolean getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        IsLogin = isLogin;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
