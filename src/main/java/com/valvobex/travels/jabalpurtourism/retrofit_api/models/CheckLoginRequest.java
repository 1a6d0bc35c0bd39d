/*
 * Request body for the social-login check. Gson writes its two fields under the JSON keys given in
 * their annotations, so the keys stay the same even if the Java fields are renamed.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

/**
 * With a default Gson instance, a field that was never set is left out of the body instead of
 * being sent as null.
 */
public class CheckLoginRequest {

    @SerializedName("SocialMediaTokenId")
    private String SocialMediaTokenId;

    @SerializedName("UserLoginMobileType")
    private String UserLoginMobileType;

    public String getSocialMediaTokenId() {
        return SocialMediaTokenId;
    }

    public void setSocialMediaTokenId(String socialMediaTokenId) {
        SocialMediaTokenId = socialMediaTokenId;
    }

    public String getUserLoginMobileType() {
        return UserLoginMobileType;
    }

    public void setUserLoginMobileType(String userLoginMobileType) {
        UserLoginMobileType = userLoginMobileType;
    }
}
