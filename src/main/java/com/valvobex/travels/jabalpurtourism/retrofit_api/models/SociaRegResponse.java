/*
 * Reply to RetrofitApi.registerSocial. It uses the Status/Message/Result keys as
 * CheckLoginResponse does, but its inner Result class holds only a UserId, so no other user
 * details can be read from this reply.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class SociaRegResponse {

    @SerializedName("Status")
    private String Status;

    @SerializedName("Message")
    private String Message;

    @SerializedName("Result")
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Gson ignores any other keys under "Result", and this object stays null if "Result" is
     * absent.
     */
    public class Result {


        @SerializedName("UserId")
        private String UserId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

    }

}
