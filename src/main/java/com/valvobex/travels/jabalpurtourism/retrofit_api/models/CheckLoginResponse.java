/*
 * Reply to the social-login check. Gson fills Status and Message and parses the user record under
 * the "Result" key into the inner User class. Each field is matched only by its @SerializedName
 * string, so the annotation must match the server's key exactly, while the Java name and the
 * position of the field in the class do not matter. Every value, including ids, coordinates, dates
 * and flags, arrives as a String that callers must parse themselves.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class CheckLoginResponse {

    /**
     * Kept as raw text; the code does no check on its value, so callers compare the strings
     * themselves.
     */
    @SerializedName("Status")
    private String Status;

    @SerializedName("Message")
    private String Message;

    /**
     * The JSON key is "Result" but the field is named user; Gson matches on the annotation, so the
     * getter name does not show the wire key. If the key is missing the field stays null.
     */
    @SerializedName("Result")
    private User user;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * Holds the user record; any JSON keys with no matching annotated field are ignored.
     */
    public class User {

        @SerializedName("Address")
        private String Address;

        @SerializedName("AddressLat")
        private String AddressLat;

        /**
         * Lowercase "currentLat" and the "currentLongt" key further down are exact server
         * spellings and differ from the query names used in RetrofitApi.
         */
        @SerializedName("currentLat")
        private String currentLat;

        @SerializedName("UserId")
        private String UserId;

        @SerializedName("ContactNo2")
        private String ContactNo2;

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        /**
         * Declared after its accessors; Gson maps it by the annotation, so its position does not
         * matter.
         */
        @SerializedName("MobileNo")
        private String MobileNo;

        @SerializedName("ContactNo1")
        private String ContactNo1;

        /**
         * Stored as unparsed text; any date handling is left to the caller.
         */
        @SerializedName("CreatedDate")
        private String CreatedDate;

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String emailId) {
            EmailId = emailId;
        }

        /**
         * This model uses the key "EmailId", while LoginResponseModel reads "Email", so the two
         * classes cannot be swapped for one another.
         */
        @SerializedName("EmailId")
        private String EmailId;

        public String getCurrentLongt() {
            return currentLongt;
        }

        public void setCurrentLongt(String currentLongt) {
            this.currentLongt = currentLongt;
        }

        @SerializedName("currentLongt")
        private String currentLongt;

        /**
         * Uses the same key name as the field in CheckLoginRequest.
         */
        @SerializedName("UserLoginMobileType")
        private String UserLoginMobileType;

        @SerializedName("AddressLongt")
        private String AddressLongt;

        @SerializedName("Password")
        private String Password;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        @SerializedName("UserName")
        private String UserName;

        /**
         * A String rather than a boolean, so callers compare its text instead of testing it as
         * true or false.
         */
        @SerializedName("IsActive")
        private String IsActive;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getIsActive() {
            return IsActive;
        }

        public void setIsActive(String isActive) {
            IsActive = isActive;
        }

        public String getAddressLat() {
            return AddressLat;
        }

        public void setAddressLat(String addressLat) {
            AddressLat = addressLat;
        }

        public String getCurrentLat() {
            return currentLat;
        }

        public void setCurrentLat(String currentLat) {
            this.currentLat = currentLat;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getContactNo2() {
            return ContactNo2;
        }

        public void setContactNo2(String contactNo2) {
            ContactNo2 = contactNo2;
        }

        public String getContactNo1() {
            return ContactNo1;
        }

        public void setContactNo1(String contactNo1) {
            ContactNo1 = contactNo1;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public String getUserLoginMobileType() {
            return UserLoginMobileType;
        }

        public void setUserLoginMobileType(String userLoginMobileType) {
            UserLoginMobileType = userLoginMobileType;
        }

        public String getAddressLongt() {
            return AddressLongt;
        }

        public void setAddressLongt(String addressLongt) {
            AddressLongt = addressLongt;
        }

        /**
         * Returns whatever text the server put under "Password"; null if the key was absent.
         */
        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }
    }

}
