/*
 * A plain data holder whose thirteen String fields each carry a @SerializedName key, so Gson reads
 * and writes it as one flat JSON object with exactly those keys. Callers fill it through the
 * setters and read it back through the getters. No accessor checks or converts a value, and no
 * field depends on another, so any subset may be left null. With a default Gson, null fields are
 * left out of the JSON rather than sent as null.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class SocialRegRequest {
    /**
     * Keys are matched by exact case, so "Address", "AddressLat" and "AddressLongt" start with a
     * capital while "email" and "name" do not; changing the case changes the JSON.
     */
    @SerializedName("Address")
    private String Address;
    @SerializedName("AddressLat")
    private String AddressLat;
    @SerializedName("AddressLongt")
    private String AddressLongt;
    @SerializedName("UserLoginMobileType")
    private String UserLoginMobileType;
    @SerializedName("contact1")
    private String contact1;
    @SerializedName("contact2")
    private String contact2;
    /**
     * Coordinates are Strings, so they go out as quoted JSON strings, not as numbers.
     */
    @SerializedName("currentLat")
    private String currentLat;
    @SerializedName("currentLongt")
    private String currentLongt;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    /**
     * Here the JSON key differs from the field: socialTokenID is written as "socialMediatokenID",
     * so renaming the field or its accessors leaves the name on the wire unchanged.
     */
    @SerializedName("socialMediatokenID")
    private String socialTokenID;
    @SerializedName("tokenID")
    private String tokenID;
    @SerializedName("mobileNo")
    private String mobileNo;

    public String getUserLoginMobileType() {
        return UserLoginMobileType;
    }

    /**
     * The parameter differs from the field only in its first letter, and Java is case-sensitive,
     * so the bare assignment reaches the field without this.
     */
    public void setUserLoginMobileType(String userLoginMobileType) {
        UserLoginMobileType = userLoginMobileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getSocialTokenID() {
        return socialTokenID;
    }

    public void setSocialTokenID(String socialTokenID) {
        this.socialTokenID = socialTokenID;
    }

    public String getContact1() {
        return contact1;
    }

    public void setContact1(String contact1) {
        this.contact1 = contact1;
    }

    public String getContact2() {
        return contact2;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public String getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public String getCurrentLongt() {
        return currentLongt;
    }

    public void setCurrentLongt(String currentLongt) {
        this.currentLongt = currentLongt;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressLat() {
        return AddressLat;
    }

    public void setAddressLat(String addressLat) {
        AddressLat = addressLat;
    }

    public String getAddressLongt() {
        return AddressLongt;
    }

    public void setAddressLongt(String addressLongt) {
        AddressLongt = addressLongt;
    }
}
