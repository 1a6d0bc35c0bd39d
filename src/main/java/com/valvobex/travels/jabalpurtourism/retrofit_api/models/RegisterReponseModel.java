/*
 * Reply to RetrofitApi.registerUser. The Java field Message reads the "msg" key and result reads
 * "res", which here is a plain string rather than an object.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api.models;

import com.google.gson.annotations.SerializedName;

public class RegisterReponseModel {

    @SerializedName("Status")
    private String Status;

    @SerializedName("msg")
    private String Message;

    /**
     * Gson reports a syntax error if the server sends an object or an array under "res", because
     * this field accepts only a JSON string.
     */
    @SerializedName("res")
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
