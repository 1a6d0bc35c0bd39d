/*
 * Reply to RetrofitApi.loginUser. It reads Status, a message under the lowercase "msg" key and the
 * user record under "res" into the inner UserDetails class. These keys differ from the
 * Message/Result envelope in CheckLoginResponse, so the two reply types cannot share parsing.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {

    @SerializedName("Status")
    private String Status;

    /**
     * Note the key is "msg", not "Message" as in the social-login replies.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when "res" is missing, for example on a reply that carries no user, so callers
     * check it before use.
     */
    @SerializedName("res")
    private UserDetails userDetails;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }


    /**
     * A separate type from ProfileResponseModel.UserDetails even though many of the keys are the
     * same, so values must be copied field by field between them.
     */
    public class UserDetails {

        @SerializedName("UserId")
        private String UserId;

        @SerializedName("UserName")
        private String UserName;

        @SerializedName("MobileNo")
        private String MobileNo;

        /**
         * Reads the key "Email"; CheckLoginResponse.User reads "EmailId" for the same kind of
         * value.
         */
        @SerializedName("Email")
        private String Email;

        /**
         * Free text from the server; nothing here restricts it to a fixed set of values.
         */
        @SerializedName("UserType")
        private String UserType;

        public String getContactNo1() {
            return ContactNo1;
        }

        public void setContactNo1(String contactNo1) {
            ContactNo1 = contactNo1;
        }

        public String getContactNo2() {
            return ContactNo2;
        }

        public void setContactNo2(String contactNo2) {
            ContactNo2 = contactNo2;
        }

        /**
         * Declared after its accessors; only the annotation decides which JSON key fills it.
         */
        @SerializedName("ContactNo1")
        private String ContactNo1;

        @SerializedName("ContactNo2")
        private String ContactNo2;

        /**
         * Holds whatever token string the server returns under "TokenId"; it is not compared with
         * the locally stored FCM token here.
         */
        @SerializedName("TokenId")
        private String TokenId;

        @SerializedName("Password")
        private String Password;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getUserType() {
            return UserType;
        }

        public void setUserType(String userType) {
            UserType = userType;
        }

        public String getTokenId() {
            return TokenId;
        }

        public void setTokenId(String tokenId) {
            TokenId = tokenId;
        }
    }


}
